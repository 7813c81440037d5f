/*
 * Chooses which nearby speed cam to signal on each location fix and closes cams once passed.
 * onStart subscribes CheckAdapter, through ActionAdapter, to the location bus on the io scheduler,
 * and SpeedCamsUpdater to area updates, which swap camList under the lock. Each check keeps cams
 * within a speed-dependent limit and filters them through the tracker, the notified list,
 * SpeedCamFilter and a driving test. It signals at most one cam, preferring a lower non-zero speed
 * code. removeOutOfRange then stops notified cams the driver no longer heads towards, marks those
 * passed within 50 m, and publishes the lowest remaining speed code to ReportState.
 */
package nl.talririx.fmcore.service.alert;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.reports.RecentReportTracker;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.markers.MarkerCache;
import nl.talririx.fmcore.markers.MarkerCacheInstance;
import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.eventbus.EventBus;
import nl.talririx.fmcore.service.events.AreaBuses;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.state.ReportState;
import nl.talririx.fmcore.util.DrivingDetector;
import nl.talririx.fmcore.util.PreferenceKeys;
import rx.schedulers.Schedulers;

public class SpeedCamNotifier extends BaseTask {
    private final Context context;

    /**
     * Replaced whole by setCams under lock and read only through getCamsSnapshot.
     */
    private List<? extends SpeedCam> camList;
    /**
     * Cams with an open start report; added when chosen, removed in removeOutOfRange once beyond
     * declineRadius.
     */
    private final ArrayList<SpeedCam> notifiedCams;
    /**
     * Cams passed within 50 m; the check skips them while the tracker reports them as recent.
     */
    private final RecentReportTracker signaledCams;
    /**
     * speedLimit values already signaled; this class never removes entries, so no later cam with
     * the same speedLimit is chosen.
     */
    private final HashSet<Integer> camCache;
    private final Object lock;
    /**
     * Marker cache: a signaled cam is added, and a cam passed within 50 m or farther than twice
     * the limit is removed.
     */
    private MarkerCache savingsManager;
    /**
     * Ids that SpeedCamFilter rejects for code-0 cams off a motorway while the driver is on one.
     */
    private static final String[] ignoredCamCodes = {"383", "295", "1048608", "1048610", "1048589",
            "1049328", "1049319", "1048603", "1048399", "1048456"};
    private Location lastLocation;

    public static final SpeedCamFilter FILTER = new SpeedCamFilter((byte) 0);

    public SpeedCamNotifier(Context context) {
        super();
        this.context = context;

        this.lock = new Object();

        MarkerCacheInstance msavingsManager = MarkerCacheInstance.getInstance(this.context);
        this.savingsManager = msavingsManager;
        this.notifiedCams = new ArrayList<SpeedCam>();
        this.signaledCams = new RecentReportTracker((byte) 0);
        this.camCache = new HashSet<Integer>();
        this.camList = new ArrayList<SpeedCam>();
    }

    private final List<SpeedCam> getCamsSnapshot() {
        List<SpeedCam> arrayList;
        synchronized (this.lock) {
            arrayList = new ArrayList<>(this.camList);
        }
        return arrayList;
    }

    @Override
    public final void onStart() {
        EventBus<Location> locationBus = LocationBuses.getBus25M();
        Function1 checkFunction = new CheckAdapter(this);
        // CheckAdapter ends in the synchronized check, so fixes delivered on io threads are
        // handled one at a time.
        this.addSubscription(locationBus.subscribe(new ActionAdapter(checkFunction), Schedulers.io()));
        this.addSubscription(AreaBuses.getSpeedCamsInArea().subscribe(new SpeedCamsUpdater(this)));
    }

    @Override
    public final void onStop() {
        this.runTask();
    }

    private final synchronized void checkIfSpeedCamsShouldBeNotified(Location currentLocation) {
        // With signaling off, open cams are still closed and lastLocation still advances.
        if (!PreferenceKeys.signalPaal.getBoolean(this.context)) {
            removeOutOfRange(currentLocation);
            this.lastLocation = currentLocation;
            return;
        }
        SpeedCam closestCam = null;
        // Cut to an int. Example: a limit of 412.8 m becomes 412, so cams under 412 m are
        // candidates, cams over 824 m leave the marker cache, and those in between are left alone.
        int limitMeters = (int) DrivingDetector.calculateDistanceLimitWithDefaults(ConfigHolder.getFeatureConfig().getMargin(this.context), currentLocation.getSpeed(), 0.0F, 0.0F, 12);
        ArrayList<SpeedCam> nearbyCams = new ArrayList<>();

        for (SpeedCam speedCam : new ArrayList<>(this.getCamsSnapshot())) {
            float distance = currentLocation.distanceTo(speedCam.getLocation());
            if (distance < limitMeters) {
                nearbyCams.add(speedCam);
                continue;
            }
            if (distance > limitMeters * 2) {
                this.savingsManager.removeSpeedCamById(speedCam);
            }
        }

        for (SpeedCam speedCam : nearbyCams) {
            boolean shouldNotify = false;
            if (!this.signaledCams.wasRecentlyReported(speedCam)
                    && !this.notifiedCams.contains(speedCam)
                    && SpeedCamFilter.shouldNotifySpeedCam(speedCam, currentLocation)
            ) {
                if (ConfigHolder.getFeatureConfig().isEnabledA(this.context)) {
                    // Only signal when the current speed is known and above the cam's speed code
                    Float currentSpeed;
                    // UK cams are compared in mph, all others in km/h. Example: code 50 with 50
                    // mph known skips the cam, while 55 mph lets it through.
                    if (Countries.isUnitedKingdom(speedCam.getCode())) {
                        currentSpeed = LocationState.getSpeedMph();
                    } else {
                        currentSpeed = LocationState.getSpeedKmh();
                    }
                    if (currentSpeed != null && !(currentSpeed <= speedCam.getSpeedCode())) {
                        shouldNotify = shouldNotifyCam(currentLocation, speedCam);
                    }
                } else {
                    shouldNotify = shouldNotifyCam(currentLocation, speedCam);
                }
            }

            // The first eligible cam is kept; a later one replaces it only with a non-zero speed
            // code lower than the current pick's. Example: eligible codes 80, 0 and 60 in that
            // order pick 60.
            if (shouldNotify && (closestCam == null ||
                        (
                                speedCam.getSpeedCode() != 0 &&
                                (speedCam.getSpeedCode() < closestCam.getSpeedCode())
                        )
                    ) && !this.camCache.contains(speedCam.speedLimit)
            ) {
                closestCam = speedCam;
            }
        }

        // At most one cam is signaled per fix; the others stay unsignaled and are checked again on
        // the next fix.
        if (closestCam != null) {
            this.notifiedCams.add(closestCam);
            ConfigHolder.getReportManager().sendReportOptionally(this.context, closestCam, true);
            this.camCache.add(closestCam.speedLimit);
            this.savingsManager.addSpeedCam(closestCam);
        }

        this.removeOutOfRange(currentLocation);
        this.lastLocation = currentLocation;
    }

    private final synchronized void removeOutOfRange(Location currentLocation) {
        // Uses a fixed 10 where the check's limit uses the configured margin.
        float declineRadius = DrivingDetector.calculateDistanceLimitWithDefaults(10, currentLocation.getSpeed(), 0.0F, 0.0F, 12);
        Iterator<SpeedCam> iterator = this.notifiedCams.iterator();
        Integer lowestSpeedCode = null;

        while (iterator.hasNext()) {
            SpeedCam speedCam = iterator.next();
            // Only cams the driver is no longer heading towards are considered for closing.
            if (!this.shouldNotifyCam(currentLocation, speedCam)) {
                float distance = currentLocation.distanceTo(speedCam.getLocation());
                // Within 50 m counts as passed: the tracker keeps the cam from being signaled
                // again and its marker is removed.
                if (distance <= 50) {
                    this.signaledCams.markReported(speedCam);
                    this.savingsManager.removeSpeedCam(speedCam);
                }

                if (distance > declineRadius) {
                    ConfigHolder.getReportManager().sendReportOptionally(this.context, speedCam, false);
                    iterator.remove();
                } else if ((lowestSpeedCode == null || lowestSpeedCode > speedCam.getSpeedCode()) && speedCam.getSpeedCode() > 0) {
                    lowestSpeedCode = speedCam.getSpeedCode();
                }
            }

            // Called after each cam, so the last call carries the lowest code over all cams
            // visited; with no notified cams it is not called at all.
            ReportState.setCountOverride(lowestSpeedCode);
        }
    }

    /**
     * Reads lastLocation's bearing, so callers must run it before they overwrite lastLocation.
     */
    private final boolean shouldNotifyCam(Location currentLocation, SpeedCam speedCam) {
        Location location = speedCam.getLocation();

        if (location == null) return false;

        float bearing = currentLocation.getBearing();
        Location lastLocation = this.lastLocation;
        Float lastBearing = lastLocation != null ? lastLocation.getBearing() : null;
        return DrivingDetector.isDrivingTowardsWithDefaults(currentLocation,
                bearing,
                location,
                lastBearing,
                speedCam.distance,
                speedCam.radius,
                ConfigHolder.getFeatureConfig().getMargin(this.context), null, NavigationState.getRoadName(), 0.0f, 640
        );
    }

    /**
     * Static entry used by SpeedCamsUpdater; the List is untyped, so an element of another type
     * fails only when the check casts it to SpeedCam.
     */
    public static final void setCams(SpeedCamNotifier notifier, List cams) {
        synchronized (notifier.lock) {
            notifier.camList = cams;
        }
    }

    /**
     * Bridge used by CheckAdapter to reach the private check.
     */
    public static final void access$checkIfSpeedCamsShouldBeNotified(SpeedCamNotifier notifier, Location location) {
        notifier.checkIfSpeedCamsShouldBeNotified(location);
    }

    /**
     * Returns the array itself, so every caller shares the same instance.
     */
    public static final String[] getIgnoredCamCodes() {
        return ignoredCamCodes;
    }
}
