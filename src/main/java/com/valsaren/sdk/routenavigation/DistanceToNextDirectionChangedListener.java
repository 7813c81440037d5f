/*
 * Callback that receives the distance in meters to the next direction on the route.
 */
package com.valsaren.sdk.routenavigation;

public interface DistanceToNextDirectionChangedListener {
    void onDistanceToNextDirectionChanged(int distanceInMeters);
}
