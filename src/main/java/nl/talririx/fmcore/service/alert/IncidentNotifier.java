/*
 * Matches location fixes against the incidents in the current area, and starts and stops incident
 * reports through the report manager. onStart wires two buses: area updates replace the incident
 * list under a lock, and each location fix runs checkIncidents on the computation scheduler
 * against a copy of that list. An incident's start report is sent when the tracker has not
 * recently reported it and shouldNotify passes; in the Citrusmeister flavor a three-step threshold
 * walk can also send a report. Each pass ends by stopping active incidents that no longer pass
 * shouldNotify, then keeps the fix as lastLocation for the next pass.
 */
package nl.talririx.fmcore.service.alert;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import nl.talririx.fmcore.config.AppLogger;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.RecentReportTracker;
import nl.talririx.fmcore.data.model.reports.ReportList;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.events.AreaBuses;
import nl.talririx.fmcore.service.location.AppLocationService;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.util.DebugExportKt;
import nl.talririx.fmcore.util.DrivingDetector;
import nl.talririx.fmcore.util.DrivingTowardsResult;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import rx.schedulers.Schedulers;

public class IncidentNotifier extends BaseTask {

    /**
     * Guards only the incidents reference; activeIncidents has its own synchronized wrapper.
     */
    private final Object lock = new Object();
    /**
     * Set by the subclass constructor and used by every report call, getRadius and logIncident, so
     * it must be set before onStart.
     */
    protected Context context;

    /**
     * Remembers incidents already started so later passes do not send their start report again.
     */
    private RecentReportTracker tracker = new RecentReportTracker('\0');
    private List<Incident> incidents = new ArrayList<>();
    /**
     * Incidents whose start report was sent and whose stop report is still pending; filled by
     * startIncident and drained by stopStaleIncidents.
     */
    private Set<Incident> activeIncidents = Collections.synchronizedSet(new HashSet<>());

    /**
     * Previous fix, null until the first pass ends; passed to the driving checks as the earlier
     * position or bearing.
     */
    private Location lastLocation;
    /**
     * Next threshold step to evaluate, from 0 to 3; one value shared by all incidents and reset to
     * 0 only when stopStaleIncidents stops an incident.
     */
    private int notifyIndex = 0;

    public void checkIncidents(Location location) {
        NavigationState.getRoadName();

        // Iterates a copy, so setIncidents can swap the list during a pass without affecting this
        // loop.
        for (Incident incident : snapshotIncidents()) {
            if (ConfigHolder.getFlavor().isCitrusmeister()) {
                if (!shouldNotify(incident, location)) {
                    continue;
                }

                // In this flavor the start report goes out once, while the threshold walk below
                // still runs on later passes.
                if (!tracker.wasRecentlyReported(incident)) {
                    startIncident(incident);
                }

                boolean notify = false;

                // Walks the remaining steps up to 2, and both threshold arrays of the type need at
                // least three entries. Example from notifyIndex 0 with all three steps driving
                // towards: steps 0 and 1 set notify only if isInStartThreshold, step 2 sees
                // notifyIndex 2 and sets it, and notifyIndex ends at 3, so later passes skip the
                // loop until a reset.
                for (int i = notifyIndex; i < 3; i++) {
                    DrivingTowardsResult drivingTowardsResult = DrivingDetector.evaluateDrivingTowards(location,
                            location.getBearing(),
                            lastLocation,
                            incident.getLocation(),
                            incident.distance,
                            incident.accuracy,
                            getRadius(incident, i),
                            getMinSecondsRadius(),
                            getSecondsRadius(incident, i),
                            getMinMetersRadius(),
                            getBearingTolerance(),
                            NavigationState.getRoadName(),
                            incident.road);

                    if (drivingTowardsResult.isDrivingTowards) {
                        // notifyIndex is read before its increment below, so the last-step
                        // condition holds on the step where it is still 2.
                        if (drivingTowardsResult.isInStartThreshold || notifyIndex == 2) {
                            notify = true;
                        }
                        this.notifyIndex++;

                        // The 10 and 250 in this message are written out rather than read from
                        // getMinSecondsRadius and getMinMetersRadius, so changing those getters
                        // leaves the log unchanged.
                        AppLogger.logMessage(AppLogger.getTruckmeisterLogger(), String.format("""
                                        [SIGNAL] [SERVICE] [START] Incident id: %s | Incident location: %s | Incident bearing1: %s | Incident bearing2: %s
                                        | i: %s | Current notify index: %s | Location %s | Driving towards: %s |
                                        | Seconds to meters radius : %s | Meters radius: %s | Min seconds to meter radius: %s | Min meters radius: %s
                                        | Signaled from start (condition 1): %s | Last step (condition 2): %s | Notify: %s""",
                                incident.reportId, LocationUtilsKt.toLogString(incident.getLocation()), incident.distance == null ? "null" : Math.round(incident.distance), incident.accuracy == null ? "null" : incident.accuracy, i, notifyIndex, LocationUtilsKt.toLogString(location), drivingTowardsResult.isDrivingTowards,
                                DrivingDetector.calculateSpeedDistance(incident.type.getTimeThresholds()[i], location.getSpeed()), Math.round(incident.type.getDistanceThresholds()[i]), DrivingDetector.calculateSpeedDistance(10, location.getSpeed()), 250,
                                drivingTowardsResult.isInStartThreshold, notifyIndex == 2, notify)
                        );
                    }
                }

                // Uses sendReport, not the sendReportOptionally call that starts and stops
                // incidents.
                if (notify) {
                    ConfigHolder.getReportManager().sendReport(context, incident);
                }
            } else {
                // Other flavors only start incidents; the tracker check comes first, so
                // shouldNotify is skipped for incidents already reported.
                if (!tracker.wasRecentlyReported(incident) && shouldNotify(incident, location)) {
                    startIncident(incident);
                }
            }
        }

        // Runs before lastLocation is updated, so shouldNotify inside it still compares against
        // the previous fix.
        stopStaleIncidents(location);
        lastLocation = location;
    }

    /**
     * Adds to the active set and marks the tracker in the same step, so the next pass neither
     * starts it again nor misses its stop.
     */
    private void startIncident(Incident incident) {
        activeIncidents.add(incident);
        ConfigHolder.getReportManager().sendReportOptionally(context, incident, true);
        tracker.markReported(incident);
        logIncident(incident);
    }

    private synchronized void stopStaleIncidents(Location currentLocation) {
        // Only other flavors use this: there an incident that fails shouldNotify stays active
        // until it is farther away than this.
        float declineRadius = DrivingDetector.calculateSpeedDistance(10, currentLocation.getSpeed());

        for (Iterator<Incident> iterator = activeIncidents.iterator(); iterator.hasNext(); ) {
            Incident activeIncident = iterator.next();

            NavigationState.getRoadName();

            if (!shouldNotify(activeIncident, currentLocation)) {

                float distance = currentLocation.distanceTo(activeIncident.getLocation());

                // Citrusmeister stops an incident as soon as shouldNotify fails; other flavors
                // also need the distance to exceed declineRadius.
                if (!ConfigHolder.getFlavor().isCitrusmeister() && !(distance > declineRadius)) {
                    continue;
                }

                // Resets the shared step counter so the next threshold walk starts at step 0.
                notifyIndex = 0;

                AppLogger.logMessage(AppLogger.getTruckmeisterLogger(), String.format("""
                                [SIGNAL] [SERVICE] [STOP] Incident id: %s | Type: %s
                                Location %s""",
                        activeIncident.reportId, activeIncident.type, LocationUtilsKt.toLogString(activeIncident.getLocation()))
                );

                ConfigHolder.getReportManager().sendReportOptionally(context, activeIncident, false);
                // Removes through the iterator so the set is not modified behind the running
                // iteration.
                iterator.remove();
            }
        }
    }

    /**
     * Shared gate for starting, for the Citrusmeister walk and for stopping; a missing location,
     * an unverified incident or a null distance is rejected before any driving check.
     */
    private boolean shouldNotify(Incident incident, Location location) {
        if (ConfigHolder.getFlavor().isCitrusmeister() && !Incident.isObstructionType(incident.type)) return false;

        if (incident.getLocation() == null) return false;
        if (!incident.verified) return false;
        if (incident.distance == null) return false;

        if (IncidentType.SLOWING_DOWN_TRAFFIC.equals(incident.type)) {
            // A null speed skips this rule, so slowing-down traffic still passes when speed is
            // unknown; at 50 km/h or less it is rejected.
            if (LocationState.getSpeedKmh() != null && LocationState.getSpeedKmh() <= 50) {
                return false;
            }
        }

        // Step 0 radius: the type's time threshold in Citrusmeister, otherwise the configured or
        // default value from getRadius.
        int radius = getRadius(incident, 0);

        if (ConfigHolder.getFlavor().isCitrusmeister()) {
            // Uses the step 0 thresholds together with the 10, 250 and 90 limits from the getters
            // below.
            DrivingTowardsResult drivingTowardsResult = DrivingDetector.evaluateDrivingTowards(
                    location,
                    location.getBearing(),
                    lastLocation,
                    incident.getLocation(),
                    incident.distance,
                    incident.accuracy,
                    radius,
                    getMinSecondsRadius(),
                    getSecondsRadius(incident, 0),
                    getMinMetersRadius(),
                    getBearingTolerance(),
                    NavigationState.getRoadName(),
                    incident.road);
            return drivingTowardsResult.isDrivingTowards;
        }

        Float lastLocationBearing = lastLocation != null ? lastLocation.getBearing() : null;

        return DrivingDetector.isDrivingTowardsNamed(
                location,
                location.getBearing(),
                incident.getLocation(),
                lastLocationBearing,
                incident.distance,
                incident.accuracy,
                radius,
                NavigationState.getRoadName());
    }

    @Override
    public final void onStart() {
        // Fixes are handled on the computation scheduler, so checkIncidents and setIncidents may
        // run on different threads; the lock covers the shared list.
        addSubscription(LocationBuses.getBus50M()
                .subscribe(this::checkIncidents, Schedulers.computation()));

        addSubscription(AreaBuses.getIncidentsInArea().subscribe(this::setIncidents));
    }

    /**
     * Replaces the reference only; readers go through snapshotIncidents.
     */
    private void setIncidents(List<Incident> incidents) {
        synchronized (lock) {
            this.incidents = incidents;
        }
    }

    private ReportList<Incident> snapshotIncidents() {
        synchronized (lock) {
            return new ReportList<>(incidents);
        }
    }

    private void logIncident(Incident activeIncident) {
        // Debug output only for Citrusmeister: a GPX track of recent locations and the incident's
        // debug code go to the test logger.
        if (ConfigHolder.getFlavor().isCitrusmeister()) {
            String currentGpx = DebugExportKt.buildGpx(AppLocationService.getInstance(context).getRecentLocations());
            String incidentDebugCode = DebugExportKt.buildIncidentDebugCode(activeIncident);

            AppLogger.logMessage(AppLogger.getTruckmeisterTestLogger(),
                    currentGpx + " \n---------- BaseReportDataManager - setIncidentsForCountry\n " + " \n" +
                            incidentDebugCode +
                            " \n----------------------------------------------------------------------\n");
        }
    }

    /**
     * With the feature this returns the time threshold for the step. getSecondsRadius returns the
     * distance threshold. Without the feature, roadworks use the configured radius and everything
     * else uses 20.
     */
    private int getRadius(Incident incident, int step) {
        if (ConfigHolder.getFlavor().isCitrusmeister()) return incident.type.getTimeThresholds()[step];
        if (IncidentType.WERKZAAMHEDEN.equals(incident.type)) {
            return ConfigHolder.getFeatureConfig().getColorB(context);
        }
        return 20;
    }

    /**
     * Null outside Citrusmeister, as are the three getters below; evaluateDrivingTowards is only
     * called in that flavor, where all four return values.
     */
    private static Integer getSecondsRadius(Incident incident, int step) {
        Integer seconds = null;
        if (ConfigHolder.getFlavor().isCitrusmeister()) {
            seconds = incident.type.getDistanceThresholds()[step];
        }
        return seconds;
    }

    private static Integer getMinSecondsRadius() {
        if (ConfigHolder.getFlavor().isCitrusmeister()) {
            return 10;
        }
        return null;
    }

    private static Integer getMinMetersRadius() {
        if (ConfigHolder.getFlavor().isCitrusmeister()) {
            return 250;
        }
        return null;
    }

    private static Float getBearingTolerance() {
        if (ConfigHolder.getFlavor().isCitrusmeister()) {
            return 90f;
        }
        return null;
    }

    @Override
    public final void onStop() {
        process.unsubscribeAll();
    }
}
