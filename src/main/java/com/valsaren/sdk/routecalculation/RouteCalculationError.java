/*
 * SDK error codes for route calculations; RouteCalculationFailureInfo carries one of them as its
 * error code.
 */
package com.valsaren.sdk.routecalculation;

/**
 * Errors reported during or at the end of a route calculation.
 */
public enum RouteCalculationError {
    UNKNOWN_ERROR,
    INVALID_REQUEST,
    FAILED_TO_SNAP,
    NO_ROAD_NEAR_WAYPOINT,
    NO_ROUTE_FOUND,
    MAP_SERVER_IS_UNREACHABLE,
    ROUTING_SERVER_IS_UNREACHABLE,
    ENVIRONMENT_SHUTDOWN
}
