package com.valsaren.sdk.routenavigation;

/**
 * The road usage.
 */
public enum RoadUsage {
    COMMON,
    RAMP,
    ROUNDABOUT,
    FERRY,
    /**
     * UNDEFINED is last here, unlike RoadClass, where it comes first.
     */
    UNDEFINED
}
