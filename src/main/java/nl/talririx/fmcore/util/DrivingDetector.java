/*
 * Decides whether a driver's position and heading point at a single report location or at the
 * start of a report's GPS path. The single-point checks run the same gates in order: the
 * start-bearing window, then distance thresholds, then a heading tolerance towards the target. A
 * failed gate returns a negative result at once. The path checks need at least two points and pick
 * a same-road rule by country before checking the start distance and isHeadingAligned. No state is
 * kept here; evaluateReportWithGpsPath only reads ReportState, and every distance limit comes from
 * calculateDistanceLimit.
 */
package nl.talririx.fmcore.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.state.ReportState;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

/**
 * Detector for "is the user driving towards a report/jam?".
 */
public final class DrivingDetector {

    /**
     * Shared instance; every method is static, so it carries no state.
     */
    public static final DrivingDetector INSTANCE = new DrivingDetector();

    /**
     * Cap in degrees on the extra heading tolerance that a bearing difference may add; a
     * difference of 50° contributes only 30°.
     */
    private static final float PATH_HEADING_DELTA   = 30f;

    private DrivingDetector() {}

    /**
     * Driving-towards check with speed- and distance-based start thresholds.
     */
    public static DrivingTowardsResult evaluateDrivingTowards(
            Location currentLocation,
            float    heading,
            Location nextLocation,
            Location targetLocation,
            Float    bearingStart,
            Float    bearingEnd,
            Integer  speedLimit,
            Integer  minSpeedDistance,
            Integer  distanceLimit,
            Integer  minDistance,
            float    minimumHeadingDelta,
            String   reportRoad,
            String   userRoad
    ) {
        // The start window runs first, so a heading outside both the start and end bearings
        // rejects before any distance work.
        if (!isWithinStartThreshold(heading, bearingStart, bearingEnd, minimumHeadingDelta)) {
            return new DrivingTowardsResult();
        }

        // Straight-line distance in metres, reused by every later threshold.
        float distanceTarget = currentLocation.distanceTo(targetLocation);

        // Needs the target inside distanceLimit or the speed-derived limit, and not closer than
        // minDistance or the minimum speed-derived distance.
        if (!isWithinThresholds(distanceTarget, currentLocation.getSpeed(),
                                speedLimit, distanceLimit, minSpeedDistance, minDistance)) {
            return new DrivingTowardsResult();
        }

        // A null next location adds no tolerance, which leaves the narrowest heading range.
        float pathDelta = nextLocation == null
                ? 0f
                : Math.min(LocationUtilsKt.angleDifference(heading, nextLocation.getBearing()), PATH_HEADING_DELTA);

        if (!isWithinHeadingTolerance(currentLocation, heading, targetLocation, distanceTarget, pathDelta)) {
            return new DrivingTowardsResult();
        }

        boolean isWithinDistance = false;
        // A null distanceLimit leaves this flag false.
        if (distanceLimit != null) {
            int limit = distanceLimit;
            // True only in a 200 m band just inside the limit; for example, a limit of 1000
            // matches distances strictly between 800 and 1000.
            isWithinDistance = (distanceTarget < limit) && (distanceTarget > limit - 200);
        }

        boolean isWithinJamSpeedDistance = false;
        if (speedLimit != null) {
            // Multiplies the speed limit by the current speed and clamps the result to 150..5000;
            // for example, 100 × 20 m/s gives 2000, which yields a band of 1800..2000. A speed
            // limit of 0 gives 0, so the band can never match.
            float minimumSpeedDistance = calculateDistanceLimitWithDefaults(speedLimit, currentLocation.getSpeed(), 0, 5000, 4);
            isWithinJamSpeedDistance =
                    (distanceTarget < minimumSpeedDistance) && (distanceTarget > minimumSpeedDistance - 200);
        }

        // Both roads null also count as equal; within 500 m the road names are ignored.
        boolean isOnSameRoad = Intrinsics.areEqual(reportRoad, userRoad) || distanceTarget <= 500;
        boolean isPushed     = isWithinDistance || isWithinJamSpeedDistance;

        // The same-road flag fills isDrivingTowards and the band flag fills isInStartThreshold.
        return new DrivingTowardsResult(isOnSameRoad, isPushed);
    }

    /**
     * Calls [isDrivingTowards] with the default value for every parameter whose bit is set in
     * [defaultsMask].
     */
    public static boolean isDrivingTowardsWithDefaults(
            Location currentLocation,
            float heading,
            Location targetLocation,
            Float targetBearing,
            Float bearingStart,
            Float bearingEnd,
            Integer speedLimit,
            Integer distanceLimit,
            String targetRoadNumber,
            float minimumHeadingDelta,
            int defaultsMask
    ) {
        // Bits 0x8 to 0x100 each replace one argument with null, and 0x200 sets the heading delta
        // to 45. For example, mask 896 (0x380) nulls distanceLimit and targetRoadNumber and uses
        // 45°. Bits below 0x8 have no effect.
        return isDrivingTowards(currentLocation, heading, targetLocation,
                (defaultsMask & 8) != 0 ? null : targetBearing,
                (defaultsMask & 0x10) != 0 ? null : bearingStart,
                (defaultsMask & 0x20) != 0 ? null : bearingEnd,
                (defaultsMask & 0x40) != 0 ? null : speedLimit,
                (defaultsMask & 0x80) != 0 ? null : distanceLimit,
                (defaultsMask & 0x100) != 0 ? null : targetRoadNumber,
                (defaultsMask & 0x200) != 0 ? 45.0F : minimumHeadingDelta);
    }

    /**
     * Single-target driving-towards check.
     */
    public static boolean isDrivingTowards(
            Location currentLocation,
            float heading,
            Location targetLocation,
            Float targetBearing,
            Float bearingStart,
            Float bearingEnd,
            Integer speedLimit,
            Integer distanceLimit,
            String targetRoadNumber,
            float minimumHeadingDelta
    ) {
        if (!isWithinStartThreshold(heading, bearingStart, bearingEnd, minimumHeadingDelta)) return false;

        float distanceTarget = currentLocation.distanceTo(targetLocation);

        // An explicit distanceLimit takes precedence over the speed-derived limit; with both null
        // the check fails.
        if (!isWithinDistanceLimit(distanceTarget, currentLocation.getSpeed(),
                                   speedLimit, distanceLimit)) {
            return false;
        }

        float headingDelta = 0f;
        // Without a target bearing the tolerance gets no extra slack.
        if (targetBearing != null) {
            float clamped = Math.min(LocationUtilsKt.angleDifference(heading, targetBearing), PATH_HEADING_DELTA);
            headingDelta = clamped;
        }

        if (!isWithinHeadingTolerance(currentLocation, heading, targetLocation, distanceTarget, headingDelta)) {
            return false;
        }

        // For road reports the target must also lie within 30 m of the line along the current
        // heading, or along the current bearing turned towards the target bearing.
        boolean isRoadReport = RoadNumberUtils.isRoadNumber(targetRoadNumber);
        // Non-road reports, or reports without a bearing, are accepted once the heading tolerance
        // passes.
        if (!isRoadReport || targetBearing == null) {
            return true;
        }

        // The result is the distance in metres from the target to the segment that runs from the
        // current position along the heading for distanceTarget metres.
        double headingDist = computeHeadingDistance(currentLocation, heading, targetLocation, distanceTarget);
        if (headingDist >= 0.0 && headingDist <= 30.0) return true;

        float segmentHeadingDelta = headingDelta;
        // A zero delta would only retest the same line.
        if (segmentHeadingDelta <= 0f || segmentHeadingDelta > 60f) return false;

        // Uses the location's own bearing rather than the heading argument.
        float relativeHeadingDelta = currentLocation.getBearing() - targetBearing;
        boolean bearingDifferenceIsPositive  = relativeHeadingDelta > 0 && relativeHeadingDelta < 180;
        boolean bearingDifferenceIsNegative  = relativeHeadingDelta <= -180;
        // For example, a bearing of 90, a target bearing of 80 and a delta of 10 give a relative
        // value of 10, which falls in (0, 180), so the edge heading becomes 100.
        float headingAtPathEdgeTowardsTarget = bearingDifferenceIsPositive || bearingDifferenceIsNegative
                ? currentLocation.getBearing() + segmentHeadingDelta
                : currentLocation.getBearing() - segmentHeadingDelta;

        double heading2Distance = computeHeadingDistance(currentLocation,
                                                         headingAtPathEdgeTowardsTarget,
                                                         targetLocation,
                                                         distanceTarget);
        return heading2Distance >= 0.0 && heading2Distance <= 30.0;
    }

    /**
     * Mask 896 applies a 45° delta and drops distanceLimit and the road number, so the distance
     * comes only from the speed limit and the road-line test is skipped.
     */
    public static boolean isDrivingTowardsSimple(Location currentLocation, float heading, Location targetLocation,
                                                 Float targetBearing, Float bearingStart, Float bearingEnd,
                                                 Integer speedLimit) {
        return isDrivingTowardsWithDefaults(currentLocation, heading, targetLocation, targetBearing, bearingStart,
                bearingEnd, speedLimit, null, null, 0.0F, 896);
    }

    /**
     * Mask 512 only forces the 45° delta; the road number is kept, so the road-line test can run.
     */
    public static boolean isDrivingTowardsNamed(Location currentLocation, float heading, Location targetLocation,
                                                Float targetBearing, Float bearingStart, Float bearingEnd,
                                                Integer speedLimit, String targetRoadNumber) {
        return isDrivingTowardsWithDefaults(currentLocation, heading, targetLocation, targetBearing, bearingStart,
                bearingEnd, speedLimit, null, targetRoadNumber, 0.0F, 512);
    }

    // ===========================================================
    // Detector for a BaseTrajectReport
    // ===========================================================

    /**
     * Top-level detector for any report that carries a GPS path. Combines plain driving-towards
     * and user-is-on-report-path detection into one result.
     */
    public static ReportWithGpsPathResult evaluateReportWithGpsPath(
            BaseTrajectReport reportWithGpsPath,
            Location currentLocation,
            float heading,
            String userRoad,
            Integer speedLimit
    ) {
        List<LatLng> points = reportWithGpsPath.points;
        // A path needs at least one segment; otherwise both flags are false.
        if (points == null || points.size() <= 1) return new ReportWithGpsPathResult();

        boolean isAvgSpeedCheck = reportWithGpsPath instanceof AvgSpeedCheck;
        boolean isOnSameRoad;
        // Average speed checks and Dutch reports need the road names to match. Belgian reports
        // only need the report road to be a road number. All other countries never match here.
        if (isAvgSpeedCheck || Countries.isNetherlands(reportWithGpsPath.getCode())) {
            isOnSameRoad = Intrinsics.areEqual(reportWithGpsPath.road, userRoad);
        } else if (Countries.isBelgium(reportWithGpsPath.getCode())) {
            isOnSameRoad = RoadNumberUtils.isRoadNumber(reportWithGpsPath.road);
        } else {
            isOnSameRoad = false;
        }

        float   distanceToStart  = currentLocation.distanceTo(reportWithGpsPath.getStartLocation());
        // With no distance limit, the start distance must lie within speedLimit × speed clamped to
        // 150..2000 (mask 12). A null speed limit fails this check.
        boolean isPushedOrActive = isOnSameRoad
                && isWithinDistanceLimit(distanceToStart, currentLocation.getSpeed(), speedLimit, null)
                && isHeadingAligned(reportWithGpsPath, currentLocation, heading);

        // Active and still outside the path: the user is approaching its start.
        if (isPushedOrActive) return new ReportWithGpsPathResult(true, true);

        // 200m margin for the current AvgSpeedCheck, 30m for a TrafficJam while ReportState is
        // active, 16m otherwise.
        double  maxOffset;
        // Uses equals against the average speed check that ReportState currently holds.
        if (isAvgSpeedCheck && Intrinsics.areEqual(reportWithGpsPath, ReportState.getAvgSpeedCheck())) {
            maxOffset = 200.0;
        } else if (reportWithGpsPath instanceof TrafficJam && ReportState.isActive()) {
            maxOffset = 30.0;
        } else {
            maxOffset = 16.0;
        }

        // A null result means no segment lies within maxOffset metres; otherwise the value is
        // compared with the heading as an angle.
        Float findSegmentDelta = reportWithGpsPath.findSegmentNear(currentLocation, maxOffset);
        if (findSegmentDelta != null) {
            // Within 20° the user counts as on the path, so isUserStillOutside is false.
            boolean isOnPathSnapSegment = LocationUtilsKt.angleDifference(heading, findSegmentDelta) <= 20f;
            return new ReportWithGpsPathResult(isOnPathSnapSegment, false);
        }

        return new ReportWithGpsPathResult();
    }

    /**
     * Delegates to evaluateReportWithGpsPath unchanged.
     */
    public static ReportWithGpsPathResult evaluateReport(
            BaseTrajectReport reportWithGpsPath,
            Location currentLocation,
            float heading,
            String userRoad,
            Integer speedLimit
    ) {
        return evaluateReportWithGpsPath(reportWithGpsPath, currentLocation, heading, userRoad, speedLimit);
    }

    public static GpsReportResult isDrivingTowardsNamedGps(BaseTrajectReport reportWithGpsPath,
                                                           Location          currentLocation,
                                                           float             heading,
                                                           String            userRoad,
                                                           Integer           speedLimit,
                                                           Integer           minSpeedDistance,
                                                           Integer           distanceLimit,
                                                           Integer           minDistance)
    {
        List<LatLng> points = reportWithGpsPath.points;
        if (points == null || points.size() <= 1) {
            return new GpsReportResult();
        }

        // Unlike evaluateReportWithGpsPath, average speed checks get no special road rule here;
        // other countries leave this false.
        boolean road = false;

        if (Countries.isNetherlands(reportWithGpsPath.getCode())) {
            road = Intrinsics.areEqual(reportWithGpsPath.road, userRoad);
        } else if (Countries.isBelgium(reportWithGpsPath.getCode())) {
            road = RoadNumberUtils.isRoadNumber(reportWithGpsPath.road);
        }

        float dist = currentLocation.distanceTo(reportWithGpsPath.getStartLocation());

        // These are the same 200 m bands as in evaluateDrivingTowards, but measured to the path
        // start.
        boolean isWithinDistance = false;
        if (distanceLimit != null) {
            int limit = distanceLimit;
            isWithinDistance = (dist < limit) && (dist > limit - 200);
        }

        boolean isWithinJamSpeedDistance = false;
        if (speedLimit != null) {
            float minimumSpeedDistance = calculateDistanceLimitWithDefaults(speedLimit, currentLocation.getSpeed(), 0, 5000, 4);
            isWithinJamSpeedDistance =
                    (dist < minimumSpeedDistance) && (dist > minimumSpeedDistance - 200);
        }

        boolean isInStartThreshold = isWithinDistance || isWithinJamSpeedDistance;

        // The band flag is reported only when road, thresholds and heading all pass; otherwise the
        // default result with a distance of -1 is returned.
        if (road && isWithinThresholds(dist, currentLocation.getSpeed(), speedLimit, distanceLimit, minSpeedDistance, minDistance)
                 && isHeadingAligned(reportWithGpsPath, currentLocation, heading)) {
            return new GpsReportResult(true, isInStartThreshold, dist);
        }

        return new GpsReportResult();
    }

    // ===========================================================
    // Geometric thresholds
    // ===========================================================

    private static boolean isWithinStartThreshold(float heading,
                                                  Float  bearingStart,
                                                  Float  bearingEnd,
                                                  float  minimumHeadingDelta) {
        // A null start bearing counts as a delta of 0, so it passes for any non-negative minimum
        // delta.
        float deltaBearing = bearingStart != null ? LocationUtilsKt.angleDifference(heading, bearingStart) : 0f;
        // A null end bearing counts as the largest float, so it can never pass on its own. For
        // example, a heading of 100 against a start bearing of 80 gives 20, which is within 30.
        float deltaEnd     = bearingEnd   != null ? LocationUtilsKt.angleDifference(heading, bearingEnd)   : kotlin.jvm.internal.FloatCompanionObject.MAX_VALUE;
        return deltaBearing <= minimumHeadingDelta || deltaEnd <= minimumHeadingDelta;
    }

    private static boolean isWithinHeadingTolerance(Location currentLocation,
                                                    float    heading,
                                                    Location targetLocation,
                                                    float    distanceTarget,
                                                    float    headingDelta) {
        // The allowed range shrinks by 1° per 100 m, from 25° at 0 m to a floor of 10° from 1500
        // m; 500 m gives 20°.
        float dynamicHeadingRange = Math.max(10f, 25f - (distanceTarget / 100f));
        float maxH9n              = headingDelta + dynamicHeadingRange;
        // Compares the heading with the bearing from the current position to the target.
        return LocationUtilsKt.angleDifference(heading, LocationUtilsKt.bearingTo(currentLocation, targetLocation)) <= maxH9n;
    }

    /**
     * Checks the distance against [distanceLimitInM] if given, else against the limit derived
     * from [speedLimit] and the current speed.
     */
    private static boolean isWithinDistanceLimit(float   distanceTarget,
                                                 float   speed,
                                                 Integer speedLimit,
                                                 Integer distanceLimitInM) {
        Float distanceLimit = null;
        if (distanceLimitInM != null) {
            distanceLimit = (float) distanceLimitInM;
        } else if (speedLimit != null) {
            distanceLimit = calculateDistanceLimitWithDefaults(speedLimit, speed, 0, 0, 12);
        }
        return distanceLimit != null && distanceTarget <= distanceLimit;
    }

    private static boolean isWithinThresholds(float    distanceTarget,
                                              float    speed,
                                              Integer  speedLimit,
                                              Integer  distanceLimit,
                                              Integer  minSpeedDistance,
                                              Integer  minDistance) {
        // For example, a speed limit of 100 at 10 m/s gives 1000, clamped to 150..5000, so a
        // target 900 m away passes this part.
        boolean withinSpeedDistance    = speedLimit       != null && (distanceTarget <= calculateDistanceLimit(speedLimit, speed, 150, 5000));
        boolean withinDistance         = distanceLimit    != null && (distanceTarget <= distanceLimit);
        boolean withinMinSpeedDistance = minSpeedDistance == null ||  (distanceTarget >= calculateDistanceLimit(minSpeedDistance, speed, 150, 5000));
        boolean withinMinDistance      = minDistance      == null ||  (distanceTarget >= minDistance);
        // At least one upper limit must hold; each minimum holds automatically when its value is
        // null.
        return (withinDistance || withinSpeedDistance) && withinMinDistance && withinMinSpeedDistance;
    }

    public static float calculateSpeedDistance(int speed, float threshold) {
        // Mask 12 clamps speed × threshold to 150..2000; for example, 50 × 2 = 100 becomes 150.
        return calculateDistanceLimitWithDefaults(speed, threshold, 0, 0, 12);
    }

    /**
     * Calls [calculateDistanceLimit] with 150 as [min] if bit 4 of [defaultsMask] is set and
     * 2000 as [max] if bit 8 is set.
     */
    public static float calculateDistanceLimitWithDefaults(int speed, float threshold, float min, float max, int defaultsMask) {
        // For example, mask 12 with speed 80 and threshold 30 gives 2400, capped at 2000.
        return calculateDistanceLimit(speed, threshold, (defaultsMask & 4) != 0 ? 150.0F : min,
                (defaultsMask & 8) != 0 ? 2000.0F : max);
    }

    /** Product of [speed] and [threshold], clamped between [min] and [max]; 0 when [speed] is 0. */
    private static float calculateDistanceLimit(int speed, float threshold, float min, float max) {
        // A zero speed returns 0 even when min is larger, so a zero speed limit always yields a 0
        // m limit.
        if (speed == 0) return 0;
        return Math.min(Math.max(threshold * speed, min), max);
    }

    private static double computeHeadingDistance(Location currentLocation,
                                                 float    heading,
                                                 Location targetLocation,
                                                 float    distanceTarget) {
        LatLng currentLatLng = LocationUtilsKt.toLatLng(currentLocation);
        LatLng nextLatLng    = LocationUtilsKt.toLatLng(targetLocation);
        // Projects a point distanceTarget metres ahead along the heading to form the test segment.
        LatLng computeOffset = SphericalUtil.computeOffset(currentLatLng, distanceTarget, heading);
        return PolyUtil.distanceToLine(nextLatLng, currentLatLng, computeOffset);
    }

    private static boolean isHeadingAligned(BaseTrajectReport reportWithGpsPath, Location currentLocation, float heading) {
        Float averageBearingOfReport = reportWithGpsPath.getBearing();
        // The report's average bearing must lie within 45° of the heading.
        float diff = LocationUtilsKt.angleDifference(heading, averageBearingOfReport);

        if (averageBearingOfReport != null && diff <= 45f) {
            // The start must also lie within 45° of the heading, seen from the current position.
            Float startBearingOfReport = LocationUtilsKt.bearingTo(currentLocation, reportWithGpsPath.getStartLocation());

            if (LocationUtilsKt.angleDifference(heading, startBearingOfReport) <= 45f) {
                return true;
            }
        }

        return false;
    }
}
