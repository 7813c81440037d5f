/*
 * Callback that receives the updated PositionOnRoute as the position along the route moves.
 */
package com.valsaren.sdk.routenavigation;

public interface PositionOnRouteChangedListener {
    void onPositionOnRouteChanged(PositionOnRoute positionOnRoute);
}
