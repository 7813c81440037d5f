package nl.talririx.fmcore.service.alert;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.Collection;
import java.util.List;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.i.geohash.LocationUtilsKt;

/**
 * Selects the check whose path lies nearest to a location.
 */
public final class CheckSelector {
    private CheckSelector() {
    }

    /**
     * The byte argument is ignored; this constructor only makes the shared instance constructible.
     */
    public CheckSelector(byte marker) {
        this();
    }

    public static final AvgSpeedCheck selectNearest(Collection checks, Location location) {
        return findNearestCheck(checks, location);
    }

    /**
     * Picks the check whose polyline passes closest to the location. Closeness is the smallest
     * distance to any piece between consecutive points. Checks with null points are skipped.
     */
    private static AvgSpeedCheck findNearestCheck(Collection<? extends AvgSpeedCheck> checks, Location currentLocation) {
        LatLng currentLatLng = LocationUtilsKt.toLatLng(currentLocation);
        double smallestDistance = c.e.b.h.a();
        AvgSpeedCheck nearestCheck = null;
        for (AvgSpeedCheck check : checks) {
            List<LatLng> points = check.points;
            if (points != null) {
                c.e.b.l.b(points, "$receiver");
                c.e.b.l.b(currentLatLng, "point");
                double currentSmallest = c.e.b.h.a();
                int i = 0;
                int size = points.size();
                // Distance to the nearest line piece between two consecutive points
                while (i < size) {
                    Object left = points.get(i);
                    i++;
                    Object right = c.a.o.a(points, i);
                    if (right == null) {
                        break;
                    }
                    double distFromLine = PolyUtil.distanceToLine(currentLatLng, (LatLng) left, (LatLng) right);
                    if (distFromLine < currentSmallest) {
                        currentSmallest = distFromLine;
                    }
                }
                // The strict comparison keeps the earlier check when two distances are equal.
                if (currentSmallest < smallestDistance) {
                    nearestCheck = check;
                    smallestDistance = currentSmallest;
                }
            }
        }
        return nearestCheck;
    }
}
