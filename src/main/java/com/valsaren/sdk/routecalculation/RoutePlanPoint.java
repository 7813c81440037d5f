package com.valsaren.sdk.routecalculation;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.positioning.Position;
import navstandin.NavigationEngine;

/**
 * This interface defines a routing point.
 * A routing point can be a point from which calculated route should start,
 * a point to which calculated route should lead, or a point through which calculated route should go
 * (so called 'way point').
 */
public abstract class RoutePlanPoint {
    /**
     * Returns whether this point is snapped to the map.
     */
    public abstract boolean snapped();

    /**
     * Returns coordinates of the point.
     */
    public abstract MapCoordinates coordinates();

    /**
     * Returns a course in degrees with which the point should be passed.
     */
    public abstract float course();

    /**
     * Constructs a routing point by geographic coordinates.
     * @param coords Coordinates of routing point.
     * @return Object implementing RoutePlanPoint interface.
     */
    public static RoutePlanPoint createWithCoordinates(MapCoordinates coords) {
        // Coordinates alone give no course. Use createWithCoordinatesAndCourse when the direction
        // of passing matters.
        return NavigationEngine.isNativeLibraryMissing() ? NavigationEngine.createRoutePlanPoint(coords) : RoutePlanPoint$CppProxy.createWithCoordinates(coords);
    }

    /**
     * Constructs a routing point by geographic coordinates and course.
     * @param coords Coordinates of routing point.
     * @param course Desired course in degrees.
     * @return Object implementing RoutePlanPoint interface.
     */
    public static RoutePlanPoint createWithCoordinatesAndCourse(MapCoordinates coords, float course) {
        // Course is in degrees and passes to native code with no range check in Java. Values such
        // as -10 or 370 are not normalized here.
        return RoutePlanPoint$CppProxy.createWithCoordinatesAndCourse(coords, course);
    }

    /**
     * Constructs a routing point by position.
     * @param position Position of routing point.
     * @return Object implementing RoutePlanPoint interface.
     */
    public static RoutePlanPoint createWithPosition(Position position) {
        // Builds the point from a Position instead of bare coordinates. Whether the result is
        // snapped is reported later by snapped().
        return RoutePlanPoint$CppProxy.createWithPosition(position);
    }
}
