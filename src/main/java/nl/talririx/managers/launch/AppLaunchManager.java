package nl.talririx.managers.launch;

import android.content.Context;

import nl.talririx.fmcore.launch2.LaunchManager;
import nl.talririx.fmcore.service.base.DatabaseLaunchTask_;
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

/**
 * Registers the app's launch tasks once, when the singleton is first built.
 */
public final class AppLaunchManager extends LaunchManager {

    private final Context context;

    public static final AppLaunchManagerSingleton instance = new AppLaunchManagerSingleton((byte) 0);

    /**
     * Tasks are registered in this order: database, preferences and navigation first, then global
     * and language config, then flavor-specific and feature tasks.
     */
    private AppLaunchManager(Context context) {
        this.context = context;

        DatabaseLaunchTask_ databaseLaunchTask = DatabaseLaunchTask_.getInstance_(this.context);
        addLaunchCallback(databaseLaunchTask);

        AppPreferenceLaunchTask_ appPreferenceLaunchTask = AppPreferenceLaunchTask_.getInstance_(this.context);
        addLaunchCallback(appPreferenceLaunchTask);

        NavigationLaunchTask_ navigationLaunchTask = NavigationLaunchTask_.getInstance_(this.context);
        addLaunchCallback(navigationLaunchTask);

        addLaunchCallback(GlobalConfigTask.factory.getInstance(this.context));
        addLaunchCallback(LanguageConfigTask.factory.getInstance(this.context));

        // Truckmeister builds add their own preference task, placed after the config tasks.
        if (BuildFlavor.isTruckmeister()) {
            addLaunchCallback(TruckmeisterSetAppPreferenceLaunchTask_.getInstance_(this.context));
        }
        
        addLaunchCallback(FmProLaunchTask.factory.getInstance(this.context));
        addLaunchCallback(Parking4411LaunchTask.factory.getInstance(this.context));
        // Walkthrough fetching is registered only for the Talririx flavor.
        if (BuildFlavor.isTalririx()) {
            addLaunchCallback(WalkthroughFetchLaunchTask.factory.getInstance(this.context));
        }
        addLaunchCallback(InformationPopupLaunchTask.factory.getInstance(this.context));
        addLaunchCallback(WriteCrashesLaunchTask.factory.getInstance(this.context));
    }

    // Accessor for the private constructor, used by AppLaunchManagerCreator
    public AppLaunchManager(Context context, byte marker) {
        // The byte value is ignored. It only makes this signature distinct from the private one.
        this(context);
    }

}
