/*
 * Abstract calculated route. NavigationManager's demo follows getGeometry and derives its speed as
 * getLength / getEstimatedTime, using 13.9 m/s when the time is 0 or less.
 */
package com.valsaren.sdk.routecalculation;

import com.valsaren.sdk.common.MapCoordinates;

import java.util.ArrayList;

/**
 * A calculated route. Lengths are in meters and times in seconds.
 */
public abstract class Route {
    public abstract String getName();

    public abstract int getLength();

    public abstract int getEstimatedTime();

    /**
     * The estimate without traffic delays; 0 when the calculation was not asked to compute it.
     */
    public abstract int getEstimatedTimeIgnoringTrafficDelay();

    /**
     * The polyline of the route from start to destination.
     */
    public abstract ArrayList<MapCoordinates> getGeometry();
}
