/*
 * Shows location-based alerts for nearby LBA coordinates as the user moves. onStart subscribes
 * processLocation to the 50 m location bus on the computation scheduler. Each update filters
 * nearby coordinates by freshness, a six-hour rate rule, a per-LBA cooldown and driving direction.
 * Type 1 coordinates are queued, while a type 2 coordinate is handed to the application. The queue
 * is drained through the asynchronous permission check, and only one coordinate is shown at a
 * time. A main-looper handler hides it after 30 seconds.
 */
package nl.talririx.navigation.lba;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import nl.talririx.TalririxApplication;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.util.DrivingDetector;
import nl.talririx.managers.lba.LbaNotificationChecker;
import nl.talririx.services.alerts.ReportAlertService;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.analytics.LbaAnalytics;
import nl.talririx.util.lba.NearbyLbaFinder;
import rx.schedulers.Schedulers;

public class LbaLaunchTask
  extends BaseTask
{
  protected Context context;
  protected LbaNotificationChecker settingsManager;
  protected ReportAlertService notificationService;
  /**
   * The coordinate currently shown, or null when nothing is shown.
   */
  private LbaCoordinateExt activeCoordinate;
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Synchronized because processLocation runs on the computation scheduler. It holds coordinate
   * hash codes, and entries are only added, so a type 1 coordinate is queued at most once per task
   * instance.
   */
  private Set<Integer> notifiedIds = Collections.synchronizedSet(new HashSet<>());
  /**
   * The previous location, whose bearing is passed to the direction check as the earlier heading.
   */
  private Location lastLocation = null;

  /**
   * Hides the active coordinate, 30 s after it is shown or when a newer one replaces it.
   */
  private void clearActiveCoordinate()
  {
    notificationService.handleReport(activeCoordinate, false);
    activeCoordinate = null;
  }

  /** Takes the next coordinate off the queue and shows it if notifications for its LBA are allowed. */
  private void processQueue(ArrayList<LbaCoordinateExt> queue)
  {
    // An empty queue ends the chain of checks started by processLocation.
    if (queue.isEmpty()) {
      return;
    }
    // Taking from the front keeps the nearby order. The same list is passed on, so onLbaReady can
    // continue with the rest.
    LbaCoordinateExt coordinate = queue.remove(0);
    Lba lba = coordinate.parentLba;
    // The next coordinate is tried only if this one is refused. For a queue of A, B and C, where A
    // is refused and B allowed, B is shown and C is not processed by this chain.
    settingsManager.checkNotificationAllowed(lba.title, allowed -> onLbaReady(lba, coordinate, queue, allowed));
  }

  private void onLbaReady(Lba lba, LbaCoordinateExt coordinate, ArrayList queue, boolean allowed)
  {
    if (allowed)
    {
      Long now = Long.valueOf(System.currentTimeMillis());
      // Stamps both the LBA's own timestamp and the global last-signal time, which the six-hour
      // rule for type 1 in processLocation reads.
      lba.saveTimestamp(context, now.longValue());
      AppPreferences.setLong(context, AppPreferences.lastLbaSignalShown, now);
      // The analytics source label depends on whether the app is in the background.
      String source = TalririxApplication.isInBackground() ? "achtergrond" : "voorgrond";
      Lba parentLba = coordinate.parentLba;
      if (parentLba != null)
      {
        String title = parentLba.title;
        String coordinateId = coordinate.reportId;
        String lbaId = parentLba.key;
        String lbaName = parentLba.label;
        LbaAnalytics.trackLbaShown(title, coordinateId, lbaId, lbaName, parentLba.maxDistance, String.valueOf(coordinate.latitude) + "," + coordinate.longitude, source);
      }
      // A newer coordinate replaces the one still shown, together with its pending hide.
      handler.removeCallbacksAndMessages(null);
      if (activeCoordinate != null) {
        clearActiveCoordinate();
      }
      notificationService.handleReport(coordinate, true);
      activeCoordinate = coordinate;
      // Example: if A is shown at 0 s and B is allowed at 10 s, A's pending hide is dropped, A is
      // hidden at once, B is shown, and B is hidden at 40 s.
      handler.postDelayed(() -> clearActiveCoordinate(), TimeUnit.SECONDS.toMillis(30L));
      return;
    }
    // A refused coordinate moves the chain on to the next queued one.
    processQueue(queue);
  }
  
  @Override
  public final void onStart()
  {
    addSubscription(LocationBuses.getBus50M().subscribe(this::processLocation, Schedulers.computation()));
  }
  
  @Override
  public final void onStop()
  {
    // Pending hides are cancelled first, so a late callback does not run after activeCoordinate is
    // cleared.
    handler.removeCallbacksAndMessages(null);
    if (activeCoordinate != null) {
      notificationService.removeReport(activeCoordinate);
    }
    activeCoordinate = null;
    runTask();
  }
  
  public void processLocation(Location location)
  {
    List<LbaCoordinateExt> nearby = NearbyLbaFinder.findNearby(location, settingsManager.getFilteredLbas());
    ArrayList<LbaCoordinateExt> pending = new ArrayList<>();
    for (LbaCoordinateExt coordinate : nearby)
    {
      if ((coordinate != null) && (coordinate.parentLba != null))
      {
        Lba lba = coordinate.parentLba;
        // A repeatEvery of 0 excludes the LBA entirely, as does an LBA that is not fresh relative
        // to the last HMP history timestamp.
        if ((lba.repeatEvery != 0) && (lba.isFresh(HmpHistory.getLastTimestamp())))
        {
          LbaNotificationChecker checker = settingsManager;
          int priority = lba.priority;
          // Priority 1 skips the rate rule, and any repeatEvery other than 1 or 2 also passes it.
          // Example: type 1, priority 0, last signal 5 h ago gives 5 h < 6 h, so the coordinate is
          // skipped.
          int repeatEvery = lba.repeatEvery;
          boolean matchesDirection = false;
          // At most one signal (type 1) or notification (type 2) per six hours, unless the LBA has priority
          if ((priority == 1) || ((repeatEvery == 1)
              ? Math.abs(System.currentTimeMillis() - AppPreferences.getLong(checker.context, AppPreferences.lastLbaSignalShown).longValue()) >= TimeUnit.HOURS.toMillis(6L)
              : (repeatEvery != 2) || (Math.abs(System.currentTimeMillis() - AppPreferences.getLong(checker.context, AppPreferences.lastLbaNotificationShown).longValue()) >= TimeUnit.HOURS.toMillis(6L))))
          {
            Long now = Long.valueOf(System.currentTimeMillis());
            // If the LBA was never shown, the stored value is -1, so the difference is huge and
            // the cooldown passes. With maxDuration 60 (minutes) and a last show 30 minutes ago,
            // the coordinate is skipped.
            Long lastShown = Long.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getLong("LBA_" + lba.key, -1L));
            if (Math.abs(now.longValue() - lastShown.longValue()) >= TimeUnit.MINUTES.toMillis(lba.maxDuration))
            {
              Float lastBearing = lastLocation != null ? Float.valueOf(lastLocation.getBearing()) : null;
              checkDirection:
              {
                // Coordinates without a bearing always match. Those with a bearing must pass
                // isDrivingTowardsSimple, using both the current and the previous heading.
                if (coordinate.bearing != null)
                {
                  DrivingDetector drivingDetector = DrivingDetector.INSTANCE;
                  if (DrivingDetector.isDrivingTowardsSimple(location, location.getBearing(), coordinate.getLocation(), lastBearing, coordinate.bearing, null, Integer.valueOf(Integer.MAX_VALUE)))
                  {
                    matchesDirection = true;
                    break checkDirection;
                  }
                }
                if (coordinate.bearing == null) {
                  matchesDirection = true;
                }
              }
              // A direction mismatch skips the coordinate and also skips the lastLocation update
              // below.
              if (!matchesDirection) {
                continue;
              }
              if (lba.repeatEvery == 1)
              {
                if (!notifiedIds.contains(coordinate.hashCode()))
                {
                  notifiedIds.add(coordinate.hashCode());
                  pending.add(coordinate);
                }
              }
              else if (lba.repeatEvery == 2)
              {
                // Only the first matching type 2 coordinate is handed over. The break ends the
                // whole scan, so lastLocation is not updated for it.
                TalririxApplication.setLbaCoordinate(coordinate);
                break;
              }
            }
            // This is reached whenever the rate rule passes, so later coordinates in the same
            // update see this location's bearing as the previous one.
            lastLocation = location;
          }
        }
      }
    }
    // The queue is drained only after the scan, in nearby order.
    processQueue(pending);
  }
}
