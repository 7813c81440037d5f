/*
 * Callback that receives a count of waypoints passed on the route.
 */
package com.valsaren.sdk.routenavigation;

public interface WaypointsPassedListener {
    void onWaypointsPassed(int passedWaypointsCount);
}
