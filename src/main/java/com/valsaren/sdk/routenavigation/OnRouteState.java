/*
 * Whether the current position is on the route, off it, or undefined.
 */
package com.valsaren.sdk.routenavigation;

public enum OnRouteState {
    ON_ROUTE,
    OFF_ROUTE,
    UNDEFINED
}
