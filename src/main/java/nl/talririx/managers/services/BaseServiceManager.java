/*
 * Runs the lifecycle of the app's background tasks through one shared ServiceState. A subclass
 * assigns the protected fields and context, then calls initServices, which adds four trackers of
 * its own. start registers the tasks as listeners, calls onStart on each listener and gives
 * periodic tasks their own Timer. stop cancels those timers, calls onStop on each listener and
 * unsubscribes every location subscription. The needed order is: fields set, initServices, start,
 * then stop.
 */
package nl.talririx.managers.services;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

import nl.talririx.fmcore.state.ServiceState;
import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.alert.DangerZoneTracker;
import nl.talririx.fmcore.service.alert.IncidentNotifier;
import nl.talririx.fmcore.service.alert.PoliceHotspotNotifier;
import nl.talririx.fmcore.service.alert.SpeedCamNotifier;
import nl.talririx.fmcore.service.alert.SpeedTrapService;
import nl.talririx.fmcore.service.alert.TrafficJamService;
import nl.talririx.fmcore.service.alert.TrajectTracker;
import nl.talririx.navigation.lba.LbaLaunchTask;
import nl.talririx.navigation.lba.RoadClosureValidator;
import nl.talririx.sensing.FcdCollectionManager;
import nl.talririx.sensing.IdleTimeoutMonitor;
import nl.talririx.sensing.LocationLogger;
import nl.talririx.sensing.NightModeController;
import nl.talririx.util.BuildFlavor;

public class BaseServiceManager {

    protected Context context;

    protected IncidentNotifier speedService;
    protected TrafficJamService notificationService;
    protected SpeedTrapService routeService;
    protected PoliceHotspotNotifier alarmService;
    protected LocationLogger sessionService;
    protected FcdCollectionManager storageService;
    protected NightModeController cacheStore;
    protected IdleTimeoutMonitor trackingService;

    private DangerZoneTracker scheduler;
    protected LbaLaunchTask mapService;
    private TrajectTracker connectivityMonitor;
    private SpeedCamNotifier networkMonitor;
    protected ServiceState serviceRegistry;
    private RoadClosureValidator geoService;

    /**
     * Needs context to be set first, and must run before start, which registers these four fields
     * as listeners.
     */
    protected final void initServices() {
        networkMonitor = new SpeedCamNotifier(context);
        scheduler = new DangerZoneTracker(context);
        connectivityMonitor = new TrajectTracker(context);
        geoService = new RoadClosureValidator(context);
    }

    public final void start() {

        // For the Truckmeister flavor, only the five tasks registered after this block are added,
        // so the others are never started or stopped by this class.
        if (!BuildFlavor.isTruckmeister()) {
            serviceRegistry.addListener(networkMonitor);
            serviceRegistry.addListener(scheduler);
            serviceRegistry.addListener(connectivityMonitor);
            serviceRegistry.addListener(routeService);
            serviceRegistry.addListener(alarmService);
            serviceRegistry.addListener(mapService);
            serviceRegistry.addListener(geoService);
            serviceRegistry.addListener(trackingService);
        }

        serviceRegistry.addListener(notificationService);
        serviceRegistry.addListener(speedService);
        serviceRegistry.addListener(storageService);
        serviceRegistry.addListener(cacheStore);
        serviceRegistry.addListener(sessionService);
        ServiceState state = serviceRegistry;
        // Walks every registered listener, including any the registry held before this call.
        for (BaseTask task : state.listeners) {
            task.onStart();
            // Tasks that supply a timer task and a positive period are run repeatedly after a short delay
            TimerTask timerTask = task.createTimerTask();
            long period = task.getIntervalMillis();
            if (timerTask != null && period > 0L) {
                // Each periodic task gets its own Timer, and so its own background thread; the
                // timer is kept in state.timers so that stop can cancel it.
                Timer timer = new Timer();
                state.timers.add(timer);
                // The first run comes 500 ms after start, then repeats at the task's period; with
                // a period of 60000 the runs fall at 0.5 s, 60.5 s, 120.5 s and so on.
                timer.scheduleAtFixedRate(timerTask, 500L, period);
            }
        }
    }

    public final void stop() {
        // storageService gets onStop first. It is also one of the listeners added in start, so the
        // loop below reaches it again.
        storageService.onStop();
        ServiceState state = serviceRegistry;
        // Timers are cancelled before the onStop calls so that no new scheduled run begins while
        // tasks shut down.
        for (Timer timer : state.timers) {
            timer.cancel();
        }
        for (BaseTask task : state.listeners) {
            task.onStop();
        }
        // Unsubscribing last releases all location subscriptions once every task has stopped.
        state.locationMonitor.unsubscribeAll();
    }
}
