/*
 * Builds a full service manager bound to one Context by giving every protected task field of
 * BaseServiceManager a concrete implementation. It then sets the base context and calls
 * initServices for the four private trackers. The order matters because initServices passes the
 * context to those trackers.
 */
package nl.talririx.managers.services;

import android.content.Context;

import nl.talririx.fmcore.state.ContextServiceState;
import nl.talririx.fmcore.service.alert.DefaultSpeedTrapService;
import nl.talririx.fmcore.service.alert.DefaultTrafficJamService;
import nl.talririx.fmcore.service.alert.IncidentNotifierImpl;
import nl.talririx.fmcore.service.alert.PoliceHotspotNotifierImpl;
import nl.talririx.navigation.lba.LbaLaunchTaskFactory;
import nl.talririx.sensing.DefaultFcdCollectionManager;
import nl.talririx.sensing.DefaultIdleMonitor;
import nl.talririx.sensing.DefaultLocationLogger;
import nl.talririx.sensing.DefaultNightModeController;

public final class AppServiceManager extends BaseServiceManager {

    private Context appContext;

    public AppServiceManager(Context context) {
        this.appContext = context;
        // The ContextServiceState becomes the registry that start later fills with listeners and
        // timers.
        serviceRegistry = new ContextServiceState(appContext);
        routeService = new DefaultSpeedTrapService(appContext);
        alarmService = new PoliceHotspotNotifierImpl(appContext);
        mapService = new LbaLaunchTaskFactory(appContext);
        notificationService = new DefaultTrafficJamService(appContext);
        speedService = new IncidentNotifierImpl(appContext);
        // Two tasks come from factory methods rather than constructors: getInstance here and
        // create below.
        sessionService = DefaultLocationLogger.getInstance(appContext);
        cacheStore = DefaultNightModeController.create(appContext);
        trackingService = new DefaultIdleMonitor(appContext);
        storageService = DefaultFcdCollectionManager.create(appContext);

        // Must come before initServices, which reads the base context; otherwise the four trackers
        // it creates would get a null context.
        this.context = appContext;

        initServices();
    }

}
