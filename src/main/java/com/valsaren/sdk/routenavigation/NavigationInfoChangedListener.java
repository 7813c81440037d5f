/*
 * Combined callback that delivers in one call what the NextDirection, DistanceToNextDirection and
 * PositionOnRoute listeners receive separately.
 */
package com.valsaren.sdk.routenavigation;

/**
 * Receives the next direction, the distance to it in meters and the position on the route.
 */
public interface NavigationInfoChangedListener {
    void onNavigationInfoChanged(Direction nextDirection, int distanceToNextDirectionInMeters, PositionOnRoute positionOnRoute);
}
