/*
 * Builds the app's launch manager by registering a fixed list of startup tasks with the
 * LaunchManager base class. Each task is a per-context instance taken from its own getInstance
 * method or factory. The database, preference, navigation and config tasks are registered first,
 * followed by the flavor-dependent and remaining tasks. Other code reaches the manager only
 * through the static instance holder, which uses the byte-marker constructor.
 */
package nl.talririx.managers.launch;

import android.content.Context;

import nl.talririx.fmcore.launch.LaunchManager;
import nl.talririx.fmcore.service.base.AppDatabaseLaunchTask;
import nl.talririx.navigation.NavigationLaunchTask_;
import nl.talririx.services.config.GlobalConfigTask;
import nl.talririx.services.config.LanguageConfigTask;
import nl.talririx.services.launch.AppPreferenceLaunchTask_;
import nl.talririx.services.launch.FmProLaunchTask;
import nl.talririx.services.launch.InformationPopupLaunchTask;
import nl.talririx.services.launch.Parking4411LaunchTask;
import nl.talririx.services.launch.TruckmeisterSetAppPreferenceLaunchTask_;
import nl.talririx.services.launch.WalkthroughFetchLaunchTask;
import nl.talririx.services.launch.WriteCrashesLaunchTask;
import nl.talririx.util.BuildFlavor;

public final class AppLaunchManager extends LaunchManager {

    /**
     * Context passed to every task lookup during construction.
     */
    private final Context context;

    /**
     * Holder whose factory is AppLaunchManagerCreator, which builds the manager from a Context.
     */
    public static final AppLaunchManagerSingleton instance = new AppLaunchManagerSingleton((byte) 0);

    /**
     * Private so that construction goes through the holder. All registration happens here, so the
     * task list is fixed once the manager is built.
     */
    private AppLaunchManager(Context context) {
        this.context = context;

        AppDatabaseLaunchTask databaseLaunchTask = AppDatabaseLaunchTask.getInstance(this.context);
        addLaunchTask(databaseLaunchTask);

        AppPreferenceLaunchTask_ appPreferenceLaunchTask = AppPreferenceLaunchTask_.getInstance_(this.context);
        addLaunchTask(appPreferenceLaunchTask);

        NavigationLaunchTask_ navigationLaunchTask = NavigationLaunchTask_.getInstance_(this.context);
        addLaunchTask(navigationLaunchTask);

        addLaunchTask(GlobalConfigTask.factory.getInstance(this.context));
        addLaunchTask(LanguageConfigTask.factory.getInstance(this.context));

        // The Truckmeister preference task is added only for that flavor, between the config tasks
        // and FmProLaunchTask.
        if (BuildFlavor.isTruckmeister()) {
            addLaunchTask(TruckmeisterSetAppPreferenceLaunchTask_.getInstance_(this.context));
        }
        
        addLaunchTask(FmProLaunchTask.factory.getInstance(this.context));
        addLaunchTask(Parking4411LaunchTask.factory.getInstance(this.context));
        // Walkthrough fetching is registered only for the Talririx flavor.
        if (BuildFlavor.isTalririx()) {
            addLaunchTask(WalkthroughFetchLaunchTask.factory.getInstance(this.context));
        }
        addLaunchTask(InformationPopupLaunchTask.factory.getInstance(this.context));
        addLaunchTask(WriteCrashesLaunchTask.factory.getInstance(this.context));
    }

    // Accessor for the private constructor, used by AppLaunchManagerCreator
    public AppLaunchManager(Context context, byte marker) {
        this(context);
    }

}
