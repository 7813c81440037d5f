/*
 * Detects whether the driver is in or heading into a reported traffic jam and reports the jam's
 * start and end. Location updates, area jam lists and a cache trigger each lead into
 * processLocation. That method first re-checks the jam already held by the report manager, then
 * scans the area list, then sends an end report when nothing matched. One flavor steps through
 * distance thresholds, tracked in notifyIndex, before sending a jam; the other reports on a single
 * radius test. Subclasses must set context before updates arrive.
 */
package nl.talririx.fmcore.service.alert;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import nl.talririx.fmcore.config.AppLogger;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.config.api.ReportManager;
import nl.talririx.fmcore.data.model.reports.ReportList;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.service.events.AreaBuses;
import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.location.AppLocationService;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.state.ReportState;
import nl.talririx.fmcore.util.DebugExportKt;
import nl.talririx.fmcore.util.DrivingDetector;
import nl.talririx.fmcore.util.GpsReportResult;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import rx.schedulers.Schedulers;

/**
 * TrafficJamService
 * <p>
 * Versturen en wegschrijven TrafficJam gebeurt in deze service.
 */

public class TrafficJamService extends BaseTask {

    /**
     * Report manager that holds the currently pending jam; it is asked for that jam on every run.
     */
    private ReportManager jamStore = ConfigHolder.getReportManager();

    /**
     * Guards only the swap and copy of trafficJams; processLocation itself is synchronized on the
     * instance.
     */
    private final Object lock = new Object();
    private List<TrafficJam> trafficJams = new ArrayList<>();

    /**
     * True while no miss is outstanding. The first failed check on the pending jam sets it false
     * and the second resets it, so the jam ends only after two misses in a row.
     */
    private boolean mDoubleCheck = true; // Initial State
    /**
     * Index into TrafficJam's speed and distance steps for the next stage to reach; it advances
     * during the stepped check and resets to 0 when a jam ends.
     */
    private int notifyIndex = 0;
    protected Context context;

    @Override
    public final void onStart() {
        addSubscription(LocationBuses.getBus50M().subscribe(this::processLocation, Schedulers.computation()));
        addSubscription(AreaBuses.getTrafficJamsInArea().subscribe(list -> setTrafficJams(list)));
        // Cache trigger events re-run processing with the last known location, even when the
        // driver has not moved.
        addSubscription(ReportCacheKeys.getTriggerTaskCache().subscribe(o -> refreshJams(o)));
    }

    @Override
    public final void onStop() {
        // Stop all processing.
        process.unsubscribeAll();
    }

    /**
     * The emitted object is ignored; a null last location makes processLocation return at once.
     */
    private void refreshJams(Object o) {
        Location location = LocationState.getLocation();
        // Simulate a location change
        processLocation(location);
    }


    public synchronized void processLocation(Location location) {

        // Without a location, with the preference off, or without a bearing, the run stops before
        // ReportState is touched, so the previous active state stays.
        if (location == null || !PreferenceKeys.filemeldingenEnabled.get(context)) return;

        String roadName = NavigationState.getRoadName();
        Float bearing = location.hasBearing() ? location.getBearing() : null;
        if (bearing == null) return;

        TrafficJam myCurrentTrafficJam = null;
        // The jam the report manager currently holds; null when none is pending.
        TrafficJam myPendingTrafficJam = jamStore.getTrafficJam(context);
        if (myPendingTrafficJam != null) {

            boolean driving = false;

            if (ConfigHolder.getFlavor().isCitrusmeister()) {
                // The pending jam is re-checked at step 0, whatever notifyIndex has reached.
                driving = DrivingDetector.INSTANCE.isDrivingTowardsNamedGps(myPendingTrafficJam, location, bearing, roadName, getRadiusForIndex(0), getSecondsRadius(), getMetersForIndex(0), getMetersRadius()).isActive;
            } else {
                driving = DrivingDetector.INSTANCE.evaluateReport(myPendingTrafficJam, location, bearing, roadName, getRadiusForIndex(0)).isActive;
            }

            // Are we still driving in the pending traffic jam?
            if (!driving) {
                // For example, two misses in a row: the first keeps the jam as current, the second
                // leaves current null, so the jam ends unless the area scan matches it again.
                if (mDoubleCheck) {
                    AppLogger.logMessage(AppLogger.getTruckmeisterLogger(), String.format("[SIGNAL] [SERVICE] [STOP INIT] mDoubleCheck = false | Traffic jam id: %s | Gps path: %s\n" +
                            "Location %s", myPendingTrafficJam.reportId, myPendingTrafficJam.points, LocationUtilsKt.toLogString(location)));
                    // Don't know yet if the traffic jam is already gone.
                    mDoubleCheck = false;
                    myCurrentTrafficJam = myPendingTrafficJam;
                } else {
                    AppLogger.logMessage(AppLogger.getTruckmeisterLogger(), String.format("[SIGNAL] [SERVICE] [STOP INIT] mDoubleCheck = true | Traffic jam id: %s | Gps path: %s\n" +
                            "Location %s", myPendingTrafficJam.reportId, myPendingTrafficJam.points, LocationUtilsKt.toLogString(location)));
                    // Missed twice in a row: the traffic jam is considered gone, reset mDoubleCheck for the next one
                    mDoubleCheck = true;
                }
            } else {
                // Still driving in the traffic jam
                mDoubleCheck = true;
                myCurrentTrafficJam = myPendingTrafficJam;
            }
        }

        // Process traffic jams
        if (trafficJams != null) {
            // Each run scans a copy of the area list; every jam that passes the test becomes
            // current, so the last match wins.
            for (TrafficJam trafficJam : getTrafficJams()) {
                if (!ConfigHolder.getFlavor().isCitrusmeister()) {
                    // This flavor reports a jam each time it passes the single-radius test, with
                    // no stepping.
                    if (DrivingDetector.INSTANCE.evaluateReport(trafficJam, location, bearing, roadName, getRadiusForIndex(0)).isActive) {
                        // Send trafficJam
                        ConfigHolder.getReportManager().sendReportOptionally(context, trafficJam, true);
                        myCurrentTrafficJam = trafficJam;
                    }
                } else {
                    // Once notifyIndex has passed every speed step, area jams are no longer tested
                    // in this flavor until the index resets.
                    if (notifyIndex < TrafficJam.getSpeedSteps().length) { // Within distances path loop
                        GpsReportResult result = DrivingDetector.INSTANCE.isDrivingTowardsNamedGps(trafficJam, location, bearing, roadName, getRadiusForIndex(notifyIndex), getSecondsRadius(),
                                getMetersForIndex(notifyIndex), getMetersRadius());
                        if (result.isActive) {
                            ConfigHolder.getReportManager().sendReportOptionally(context, trafficJam, true);
                            myCurrentTrafficJam = trafficJam;
                            if (ConfigHolder.getFlavor().isCitrusmeister()) {
                                // A distance of -1 means the distance to the start is unknown, so
                                // no stepping happens.
                                if (result.distanceToStart != -1) { // Distance to the start of the traffic jam is known
                                    boolean toNotify = false; // Should the traffic jam be sent?
                                    // Every step from notifyIndex onward whose trigger radius or
                                    // minimum distance covers the distance to the start is
                                    // counted, and notifyIndex advances once per counted step.
                                    // With notifyIndex at 0 and the start inside the first three
                                    // steps, i=0 and i=1 notify only within the start threshold,
                                    // while at i=2 notifyIndex equals 2 and notifying is forced.
                                    for (int i = notifyIndex; i < TrafficJam.getSpeedSteps().length; i++) {
                                        // The trigger radius scales the step's value by the
                                        // current speed and the distance step gives a floor, so
                                        // the step counts when either is met.
                                        float triggerRadius = DrivingDetector.INSTANCE.calculateSpeedDistance(TrafficJam.getSpeedSteps()[i], location.getSpeed());
                                        float minRadiusInMeters = TrafficJam.getDistanceSteps()[i];
                                        // Are we close enough from the start point?
                                        if (result.distanceToStart <= triggerRadius || result.distanceToStart <= minRadiusInMeters) {
                                            if (result.isInStartThreshold || notifyIndex == 2) {
                                                toNotify = true;
                                            }
                                            notifyIndex++;
                                            AppLogger.logMessage(AppLogger.getTruckmeisterLogger(), String.format("[SIGNAL] [SERVICE] [START] Traffic jam id: %s | Gps path: %s\n" +
                                                    "| i: %s | Current notify index: %s | Location %s | Distance to report: %s |\n" +
                                                    "| Seconds to meters radius : %s | Meters radius: %s | Min seconds to meter radius: %s | Min meters radius: %s\n" +
                                                    "| Signaled from start (condition 1): %s | Last step (condition 2): %s | Notify: %s",
                                                    trafficJam.reportId, trafficJam.points, i, notifyIndex, LocationUtilsKt.toLogString(location), Math.round(result.distanceToStart),
                                                    Math.round(triggerRadius), Math.round(minRadiusInMeters), DrivingDetector.INSTANCE.calculateSpeedDistance(10, location.getSpeed()),
                                                    250, result.isInStartThreshold, notifyIndex == 2, toNotify));
                                            // When this jam differs from the pending one, recent
                                            // locations and the jam are dumped to the test logger.
                                            if (!Objects.equals(myPendingTrafficJam, trafficJam) && ConfigHolder.getFlavor().isCitrusmeister()) {
                                                String locationServiceDump = DebugExportKt.buildGpx(AppLocationService.getInstance(context).getRecentLocations());
                                                String trafficJamDump = DebugExportKt.buildTrafficJamDebugCode(trafficJam);
                                                AppLogger.logMessage(AppLogger.getTruckmeisterTestLogger(), locationServiceDump
                                                        + " \n---------- BaseReportDataManager - setTrafficJamsForCountry\n \n"
                                                        + trafficJamDump
                                                        + " \n----------------------------------------------------------------------\n");
                                            }
                                        }
                                    }
                                    // The jam goes to the store only when a step qualified;
                                    // otherwise only the report above was sent.
                                    if (toNotify) {
                                        jamStore.sendTrafficJam(context, trafficJam);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        // If a traffic jams exists, and there is nothing ahead, remove it!
        if (myCurrentTrafficJam == null && jamStore.getTrafficJam(context) != null) {
            // Submit finish event...
            notifyIndex = 0; // Reset notify index for a broken traffic jam
            // Logged only when a pending jam existed; the end report below goes out either way.
            if (myPendingTrafficJam != null) {
                AppLogger.logMessage(AppLogger.getTruckmeisterLogger(), String.format("[SIGNAL] [SERVICE] [STOP FINISH] Traffic jam id: %s | Gps path: %s\n" +
                        "Location %s", myPendingTrafficJam.reportId, myPendingTrafficJam.points, LocationUtilsKt.toLogString(location)));
            }
            // The end report (false) is for the jam the store holds now, fetched again rather than
            // reused.
            jamStore.sendReportOptionally(context, jamStore.getTrafficJam(context), false);
        }
        // Marks a jam as active whenever the pending re-check or the area scan produced one this
        // run.
        ReportState.setActive(myCurrentTrafficJam != null);
    }


    /**
     * Stores the area list by reference; readers work on a copy.
     */
    private void setTrafficJams(List<TrafficJam> trafficJams) {
        synchronized (lock) {
            this.trafficJams = trafficJams;
        }
    }

    private ReportList<TrafficJam> getTrafficJams() {
        synchronized (lock) {
            return new ReportList<>(trafficJams);
        }
    }


    /**
     * The seconds and meters radii apply to one flavor only; other flavors get null, and these
     * values are passed only on that flavor's path.
     */
    private static Integer getSecondsRadius() {
        return ConfigHolder.getFlavor().isCitrusmeister() ? 10 : null;
    }

    private static Integer getMetersRadius() {
        return ConfigHolder.getFlavor().isCitrusmeister() ? 250 : null;
    }

    /**
     * Distance step for the given index; null outside that flavor.
     */
    private static Integer getMetersForIndex(int notifyIndex) {
        return ConfigHolder.getFlavor().isCitrusmeister() ? TrafficJam.getDistanceSteps()[notifyIndex] : null;
    }

    /**
     * Radius for a step: the speed step in one flavor, otherwise getColorA from the feature
     * config, whatever the index.
     */
    private int getRadiusForIndex(int notifyIndex) {
        return ConfigHolder.getFlavor().isCitrusmeister() ? TrafficJam.getSpeedSteps()[notifyIndex] : ConfigHolder.getFeatureConfig().getColorA(context);
    }


}
