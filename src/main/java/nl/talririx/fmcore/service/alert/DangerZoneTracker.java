/*
 * Watches nearby danger zones and sends a report when the driver heads into one, and another when
 * they leave it. Two subscriptions run on the computation scheduler. Geohash updates replace
 * activeZones with the store's zones near that hash. Location updates from the 25M bus pick the
 * first active zone within range, test with isZoneActive whether the user drives towards it, and
 * track the alerted zone in currentZone. Both handlers act only when the session mode equals 12
 * and the danger-zone preference is on, and both hold lock, so the zone set is never swapped
 * mid-scan.
 */
package nl.talririx.fmcore.service.alert;

import android.content.Context;
import android.location.Location;

import java.util.HashSet;
import java.util.Set;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.roads.SpeedCamStoreImpl;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.model.reports.DangerZone;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.geohash.GeoHashBuses;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.util.DrivingDetector;
import nl.talririx.fmcore.util.PreferenceKeys;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * This class keeps track of all dangerzones surrounding your current position, and makes sure user
 * will be guided at the correct time and location.
 */
public final class DangerZoneTracker extends BaseTask {

  /**
   * Guards activeZones, currentZone and prevLocation between the two subscription callbacks, which
   * can run on different computation threads.
   */
  final Object lock = new Object();

  /**
   * Zone the user is currently alerted for
   */
  DangerZone currentZone;

  /**
   * Last location (when we last processed a location update)
   */
  Location prevLocation;

  /**
   * Store to look up danger zones by geo hash
   */
  final SpeedCamStoreImpl zoneStore;

  /**
   * Current active zones (should be listened to)
   */
  Set<? extends DangerZone> activeZones = new HashSet<>();

  /**
   * Current context
   */
  final Context context;

  public DangerZoneTracker(final Context context) {
    super();
    // A null context fails here, before the store is created from it.
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
    this.context = context;
    zoneStore = SpeedCamStoreImpl.create(this.context);
  }

  /**
   * Returns false for a zone without a location. Otherwise it delegates the heading test to
   * DrivingDetector with the zone's distance, radius and speedLimit2, passing the previous bearing
   * only when a previous location exists.
   */
  static boolean isZoneActive(DangerZone zoneToCheck, Location currentLocation, Location prevLocation) {
    Location zoneLocation = zoneToCheck.getLocation();
    if (zoneLocation == null) {
      return false;
    }

    return DrivingDetector.isDrivingTowardsWithDefaults(
        currentLocation,
        currentLocation.getBearing(),
        zoneLocation,
        prevLocation != null ? Float.valueOf(prevLocation.getBearing()) : null,
        zoneToCheck.distance,
        zoneToCheck.radius,
        null,
        zoneToCheck.speedLimit2,
        null,
        0.0f,
        832);
  }

  @Override
  public void onStart() {

    // GeoHashBus -> Update GeoZone cache
    addSubscription(GeoHashBuses.getBus(5).subscribe(new Action1() {
      @Override public final void call(Object obj) {
        GeoHash $x = (GeoHash) obj;

        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull($x, "it");
        GeoHash geoHash = $x;
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(geoHash, "geoHash");

        // Zones are refreshed only under these conditions; otherwise the previous set stays in
        // place.
        if (12 == SessionSettings.getMode() && PreferenceKeys.signalDangerzone.getBoolean(context)) {
          synchronized(lock) {
            // A fresh HashSet is built and assigned under the lock, so the location handler
            // iterates either the old set or the new one, never one still being filled.
            activeZones = new HashSet<>(zoneStore.getDangerZonesNear($x));
          }
        }
      }
    }, Schedulers.computation()));

    // LocationUpdateBus -> Is someone driving towards a dangerzone?
    addSubscription(LocationBuses.getBus25M().subscribe(new Action1() {
      @Override public final void call(Object obj) {
        Location location = (Location) obj;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(location, "it");
        Location $x = location;
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($x, "location");

        if (12 == SessionSettings.getMode() && PreferenceKeys.signalDangerzone.getBoolean(context)) {
          synchronized(lock) {
            // activeZones may be replaced from another thread
            final Location currentLocation = $x;
            DangerZone prev = currentZone;

            // Find zone within range
            DangerZone zoneInRange = null;
            for (DangerZone zone : activeZones) {
              // speedLimit2 acts as the trigger distance in metres here. A zone 300 m away with
              // speedLimit2 = 400 is in range; with 250 it is not. Zones with no value are
              // skipped.
              Integer range = zone.speedLimit2;
              boolean inRange = false;
              if (range != null) {
                int rangeValue = range;
                Location zoneLocation = zone.getLocation();
                if (currentLocation != null && zoneLocation != null && currentLocation.distanceTo(zoneLocation) <= rangeValue) {
                  inRange = true;
                }
              }
              if (inRange) {
                zoneInRange = zone;
                // Only the first match in the set's iteration order is used, and a HashSet defines
                // no particular order.
                break;
              }
            }

            // Check user driving towards dangerzone
            if (currentZone == null && zoneInRange != null && SpeedCamFilter.shouldNotifySpeedCam((SpeedCam) zoneInRange, null)) {
              if (isZoneActive(zoneInRange, currentLocation, prevLocation)) {
                currentZone = zoneInRange;

                DangerZone activeZone = currentZone;
                if (activeZone != null) {
                  ConfigHolder.getReportManager().sendReportOptionally(context, activeZone, true);
                }
                // Even on this early exit the fix is recorded, so the next update compares
                // bearings against it.
                prevLocation = $x;
                return;
              }
            }
            // Leaving is judged on the zone that was current when this update began, using the
            // previous fix's bearing. Once that zone is inactive, a closing report is sent and the
            // slot is cleared so another zone can start.
            if (currentZone != null && prev != null && !isZoneActive(prev, $x, prevLocation)) {
              DangerZone activeZone = currentZone;
              if (activeZone != null) {
                ConfigHolder.getReportManager().sendReportOptionally(context, activeZone, false);
              }
              currentZone = null;
            }
            prevLocation = $x;
          }
        }
      }
    }, Schedulers.computation()));
  }

  @Override
  public void onStop() {
    // Unsubscribes both handlers; currentZone and activeZones keep their last values.
    runTask();
  }
}
