/*
 * Value object for part of a route: an id, an optional list of map points and optional start and
 * end offsets. Equality and hashing use all four fields with null-safe comparison, so two segments
 * with the same id, points and offsets are equal.
 */
package nl.talririx.fmcore.data.model.reports;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RouteSegment {
    public final int routeId;
    final List<LatLng> points;
    final Integer startOffset;
    final Integer endOffset;

    @Override
    public String toString() {
        String result;
        if(this.points != null) {
            // Joins the points with single spaces, with no prefix or suffix and a limit of -1 so
            // none are cut; a null list prints "empty".
            result = CollectionsKt.joinToString(this.points, " ", "", "", -1, "...", null);
        } else {
            result = "empty";
        }

        return result;
    }

    @Override
    public boolean equals(Object other) {
        if(other != this) {
            if(other instanceof RouteSegment) {
                RouteSegment route = (RouteSegment)other;
                if(this.routeId == route.routeId && Intrinsics.areEqual(this.points, route.points) && Intrinsics.areEqual(this.startOffset, route.startOffset) && Intrinsics.areEqual(this.endOffset, route.endOffset)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Null fields add 0; for example routeId 2 with everything else null gives 2*31 = 62, then
        // 62*31 = 1922, then 1922*31 = 59582.
        int segments = this.routeId * 31;
        List pointList = this.points;
        int result = segments;
        if(pointList != null) {
            result = segments + pointList.hashCode();
        }

        result *= 31;
        Integer offset = this.startOffset;
        int temp = result;
        if(offset != null) {
            temp = result + offset.hashCode();
        }

        temp *= 31;
        offset = this.endOffset;
        result = temp;
        if(offset != null) {
            result = temp + offset.hashCode();
        }

        return result;
    }

    /**
     * Stores the list reference as given, so later changes to that list show through.
     */
    public RouteSegment(int routeId, List<LatLng> points, Integer startOffset, Integer endOffset) {
        this.routeId = routeId;
        this.points = points;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }
}
