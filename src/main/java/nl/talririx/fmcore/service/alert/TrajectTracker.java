/*
 * Decides which average-speed check the user is driving in and tracks their average speed over it.
 * onStart wires both buses through FunctionSubscriber: the 50M location bus drives
 * onLocationUpdate on the computation scheduler, and an area bus replaces the list of checks in
 * the area. Each update drops the current check after two consecutive inactive evaluations,
 * evaluates every check in the area, and picks one. It then sends start or stop reports, publishes
 * the outcome to ReportState, and feeds updateSegment. updateSegment averages speed samples per
 * route segment and acts once when the average exceeds the check's maximum speed.
 */
package nl.talririx.fmcore.service.alert;

import android.content.Context;
import android.location.Location;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.config.flavor.LoggerName;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.RouteSegment;
import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.events.AreaBuses;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.state.ReportState;
import nl.talririx.fmcore.util.DrivingDetector;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.util.ReportWithGpsPathResult;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

import org.slf4j.Logger;
import rx.schedulers.Schedulers;

/**
 * This class keeps track of checks surrounding (by geo hash) your current position and handles if you should receive
 * a notification or not.
 */
public class TrajectTracker extends BaseTask {

  public static final CheckSelector checkSelector = new CheckSelector((byte) 0);
  private static final Logger logger;
  private final Context context;
  private AvgSpeedCheck currentCheck;
  private List<? extends AvgSpeedCheck> avgSpeedChecksInArea;
  /**
   * Gives the current check one update of grace: the first inactive evaluation only clears this
   * flag, and the second drops the check.
   */
  private boolean holdCheck;
  /**
   * Speeds in km/h for the current route segment; cleared whenever the segment or the check
   * changes.
   */
  private final ArrayList<Float> speedSamples;
  /**
   * routeId of the segment the samples belong to, or -1 when there is none.
   */
  private int lastSegmentIndex;
  /**
   * Set once the over-limit action has run, so the action repeats only after the average drops
   * back or the samples are cleared.
   */
  private boolean alertSent;

  public TrajectTracker(Context context) {
    super();
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
    this.context = context;
    avgSpeedChecksInArea = new ArrayList<>();
    holdCheck = true;
    speedSamples = new ArrayList<>();
    lastSegmentIndex = -1;
  }

  @Override
  public final void onStart() {
    // Location updates are processed on the computation scheduler; check lists arrive on whatever
    // thread the area bus uses.
    addSubscription(LocationBuses.getBus50M().subscribe(
        new FunctionSubscriber(new LocationUpdateFunction(this)),
        Schedulers.computation())
    );

    addSubscription(AreaBuses.getAvgSpeedChecksInArea().subscribe(
        new FunctionSubscriber(new AvgSpeedChecksFunction(this)))
    );
  }

  @Override
  public final void onStop() {
    runTask();
  }

  private synchronized void updateSegment(Location location, AvgSpeedCheck currentCheck) {
    // Samples are taken only for an enabled check and a fix that has speed. For a non-null check
    // failing either test, nothing changes.
    if (currentCheck != null && currentCheck.enabled && location.hasSpeed()) {
      // A fix with no segment within 30 returns without adding a sample.
      if (currentCheck.findSegmentNear(location, 30.0) != null) {
        RouteSegment nearestSegment = currentCheck.routeSegment;
        // Reaching another segment restarts the average: samples are cleared and the new routeId
        // is kept. The switch is logged unless it comes from no segment.
        if (nearestSegment != null && lastSegmentIndex != nearestSegment.routeId) {
          if (lastSegmentIndex != -1) {
            Logger slf4Logger = logger;
            if (slf4Logger != null) {
              slf4Logger.info(new StringBuilder()
                  .append("[TRAJECT-CONTROLE][SEGMENT-RESTART] From ").append(currentCheck).append("-").append(currentCheck.segments != null ? currentCheck.segments.get(lastSegmentIndex) : null)
                  .append("To").append(currentCheck.routeSegment).toString());
            }
          }
          clearSpeedSamples();
          lastSegmentIndex = nearestSegment.routeId;
        }
        speedSamples.add(LocationUtilsKt.speedKmh(location));
        // The average covers every sample since the last clear; for example, 100, 110 and 120 give
        // 110.
        float avgSpeed = (float) kotlin.collections.CollectionsKt.averageOfFloat((Iterable) speedSamples);
        // For UK checks the average is converted from km/h to mph before it is shown and compared
        // with getMaxSpeed.
        if (Countries.isUnitedKingdom(currentCheck.getCode())) {
          avgSpeed = SpeedFormatter.kmhToMph(avgSpeed);
        }
        // The displayed count is truncated, so 109.9 becomes 109.
        ReportState.setCount((int) avgSpeed);
        // Reports are cleared only on the first sample above the limit. alertSent suppresses
        // repeats until a sample at or below the limit resets it.
        if (avgSpeed > currentCheck.getMaxSpeed()) {
          if (alertSent) {
            return;
          }
          ConfigHolder.getReportManager().clearReports(context);
          alertSent = true;
        } else {
          alertSent = false;
        }
      } else {
        return;
      }
    }
    // Without a current check the segment state is reset, so a later check starts a fresh average.
    if (currentCheck == null) {
      clearSpeedSamples();
      lastSegmentIndex = -1;
    }
  }

  /**
   * The ReportState count is reset only when samples existed, but alertSent is always cleared.
   */
  private void clearSpeedSamples() {
    if (speedSamples.size() > 0) {
      speedSamples.clear();
      ReportState.setCount(0);
    }
    alertSent = false;
  }

  private synchronized void setAvgSpeedChecksInArea(List<? extends AvgSpeedCheck> value) {
    // The wrapper is backed by the received list without copying it, so later changes made by the
    // sender show through.
    List synchedAvgSpeedChecksInArea = Collections.synchronizedList(value);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(synchedAvgSpeedChecksInArea, "Collections.synchronizedList(avgSpeedChecksInArea)");
    avgSpeedChecksInArea = synchedAvgSpeedChecksInArea;
  }

  /**
   * Static entry used by AvgSpeedChecksFunction to reach the private setter.
   */
  public static final void applyAvgSpeedChecksInArea(TrajectTracker tracker, List checks) {
    tracker.setAvgSpeedChecksInArea(checks);
  }

  public static final void onLocationUpdate(final TrajectTracker tracker, final Location currentLocation) {
    // Fixes that are null or lack a bearing, or that arrive while the traject preference is off,
    // skip the whole update, including any stop report.
    if (currentLocation != null && currentLocation.hasBearing() && PreferenceKeys.signalTraject.getBoolean(tracker.context)) {
      final float currentBearing = currentLocation.getBearing();
      String currentRoad = NavigationState.getRoadName();
      AvgSpeedCheck avgSpeedCheck = tracker.currentCheck;
      AvgSpeedCheck nearestCheck = null;
      if (avgSpeedCheck != null) {
        AvgSpeedCheck check = avgSpeedCheck;
        // An inactive result first only clears holdCheck. A second one in a row logs STOP, clears
        // the check's routeSegment and drops the check. Any active result restores the grace.
        if (!DrivingDetector.evaluateReportWithGpsPath(check, currentLocation, currentBearing, currentRoad, ConfigHolder.getFeatureConfig().getWidth(tracker.context)).isActive) {
          if (tracker.holdCheck) {
            tracker.holdCheck = false;
          } else {
            Logger slf4Logger = logger;
            if (slf4Logger != null) {
              slf4Logger.info(new StringBuilder("[TRAJECT-CONTROLE] [STOP] ").append(tracker.currentCheck).toString());
            }
            check.routeSegment = null;
            tracker.currentCheck = null;
            tracker.holdCheck = true;
          }
        } else {
          tracker.holdCheck = true;
        }
      }
      // Maps each active check to its evaluation result, so the selection below can look up the
      // current check's result.
      final HashMap activeAvgSpeedCheckCandidates = new HashMap();
      for (Iterator iterator = tracker.avgSpeedChecksInArea.iterator(); iterator.hasNext(); ) {
        AvgSpeedCheck candidate = (AvgSpeedCheck) iterator.next();
        final ReportWithGpsPathResult result = DrivingDetector.evaluateReportWithGpsPath(candidate, currentLocation, currentBearing, currentRoad, ConfigHolder.getFeatureConfig().getWidth(tracker.context));
        if (result.isActive) {
          activeAvgSpeedCheckCandidates.put(candidate, result);
        }
      }
      // A single active candidate is taken as is. With none, nearestCheck stays null and the
      // current check, if still set, is kept.
      if (activeAvgSpeedCheckCandidates.size() == 1) {
        Set set2 = activeAvgSpeedCheckCandidates.keySet();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(set2, "activeAvgSpeedCheckCandidates.keys");
        nearestCheck = (AvgSpeedCheck) kotlin.collections.CollectionsKt.first((Iterable) set2);
      } else if (activeAvgSpeedCheckCandidates.size() > 1) {
        Map keyMap = activeAvgSpeedCheckCandidates;
        Object obj = tracker.currentCheck;
        ReportWithGpsPathResult currentResult = (ReportWithGpsPathResult) keyMap.get(obj);
        // With several candidates the current check is kept while it is active and its result does
        // not say the user is still outside; otherwise a new choice is made.
        if (currentResult == null || currentResult.isUserStillOutside) {
          String currentHmp = NavigationState.getHmpId();
          Set set2 = activeAvgSpeedCheckCandidates.keySet();
          for (Iterator candidateIterator = set2.iterator(); candidateIterator.hasNext(); ) {
            AvgSpeedCheck candidate = (AvgSpeedCheck) candidateIterator.next();
            // A candidate whose note equals the current HmpId, ignoring case, wins outright, even
            // over road matches found earlier. Otherwise candidates on the current road are
            // narrowed pairwise to the one nearest the location.
            if (currentHmp != null && StringsKt.equals(currentHmp, candidate.note, true)) {
              nearestCheck = candidate;
              break;
            }
            if (kotlin.jvm.internal.Intrinsics.areEqual(currentRoad, candidate.road)) {
              if (nearestCheck != null) {
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(candidate, "avgSpeedCheck");
                nearestCheck = CheckSelector.selectNearest((Collection) kotlin.collections.CollectionsKt.arrayListOf(new AvgSpeedCheck[] {nearestCheck, candidate}), currentLocation);
              } else {
                nearestCheck = candidate;
              }
            }
          }
          // If neither rule matched, the nearest path among all active candidates wins. This can
          // still be null when no candidate has at least two points.
          if (nearestCheck == null) {
            Set set3 = activeAvgSpeedCheckCandidates.keySet();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(set3, "activeAvgSpeedCheckCandidates.keys");
            nearestCheck = CheckSelector.selectNearest((Collection) set3, currentLocation);
          }
        } else {
          nearestCheck = tracker.currentCheck;
        }
      }
      if (nearestCheck != null) {
        // START is logged only when the choice changes, but the start report is sent on every
        // update that selects a check.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(nearestCheck, tracker.currentCheck)) {
          Logger slf4Logger2 = logger;
          if (slf4Logger2 != null) {
            slf4Logger2.info(new StringBuilder("[TRAJECT-CONTROLE] [START] ").append(nearestCheck).toString());
          }
        }
        ConfigHolder.getReportManager().sendReportOptionally(tracker.context, nearestCheck, true);
        tracker.currentCheck = nearestCheck;
      }
      AvgSpeedCheck lastKnownAvgSpeedCheck = ConfigHolder.getReportManager().getAvgSpeedCheck(tracker.context);
      // When no check is current but the report manager still holds one, a closing report for it
      // is sent on every such update.
      if (tracker.currentCheck == null && lastKnownAvgSpeedCheck != null) {
        ConfigHolder.getReportManager().sendReportOptionally(tracker.context, lastKnownAvgSpeedCheck, false);
      }
      ReportState.setEnabled(tracker.currentCheck != null);
      ReportState.setAvgSpeedCheck(tracker.currentCheck);
      AvgSpeedCheck activeCheck = tracker.currentCheck;
      if (activeCheck != null) {
        // The current segment is updated first, because updateSegment reads routeSegment from this
        // check.
        activeCheck.updateCurrentSegment(currentLocation);
      }
      tracker.updateSegment(currentLocation, tracker.currentCheck);
    }
  }

  static {
    logger = ConfigHolder.getLoggerProvider().getLogger(LoggerName.DEFAULT);
  }
}
