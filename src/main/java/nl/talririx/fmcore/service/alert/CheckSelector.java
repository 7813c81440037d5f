/*
 * Picks, from a collection of average-speed checks, the one whose polyline passes closest to a
 * location. The location is turned into a LatLng, and each check's path is measured piece by piece
 * with PolyUtil.distanceToLine. The check with the smallest minimum distance wins. Checks without
 * points are skipped, so an empty collection, or one holding only pathless checks, yields null.
 */
package nl.talririx.fmcore.service.alert;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.Collection;
import java.util.List;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

/**
 * Selects the check whose path lies nearest to a location.
 */
public final class CheckSelector {
    private CheckSelector() {
    }

    /**
     * Delegates to the private constructor; the class keeps no state, so all work goes through the
     * static selectNearest.
     */
    public CheckSelector(byte marker) {
        this();
    }

    public static final AvgSpeedCheck selectNearest(Collection checks, Location location) {
        return findNearestCheck(checks, location);
    }

    private static AvgSpeedCheck findNearestCheck(Collection<? extends AvgSpeedCheck> checks, Location currentLocation) {
        LatLng currentLatLng = LocationUtilsKt.toLatLng(currentLocation);
        // Starting at the largest double lets the first check with at least two points become the
        // nearest.
        double smallestDistance = kotlin.jvm.internal.DoubleCompanionObject.MAX_VALUE;
        AvgSpeedCheck nearestCheck = null;
        for (AvgSpeedCheck check : checks) {
            List<LatLng> points = check.points;
            if (points != null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(points, "$receiver");
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(currentLatLng, "point");
                double currentSmallest = kotlin.jvm.internal.DoubleCompanionObject.MAX_VALUE;
                int i = 0;
                int size = points.size();
                // Distance to the nearest line piece between two consecutive points
                while (i < size) {
                    Object left = points.get(i);
                    i++;
                    // getOrNull returns null past the end. For points A, B, C the loop measures
                    // A–B and B–C, then stops because C has no successor. A single-point path
                    // measures nothing and stays at MAX_VALUE.
                    Object right = kotlin.collections.CollectionsKt.getOrNull(points, i);
                    if (right == null) {
                        break;
                    }
                    double distFromLine = PolyUtil.distanceToLine(currentLatLng, (LatLng) left, (LatLng) right);
                    if (distFromLine < currentSmallest) {
                        currentSmallest = distFromLine;
                    }
                }
                // The strict comparison keeps the earlier check on ties, and a path with fewer
                // than two points can never win.
                if (currentSmallest < smallestDistance) {
                    nearestCheck = check;
                    smallestDistance = currentSmallest;
                }
            }
        }
        return nearestCheck;
    }
}
