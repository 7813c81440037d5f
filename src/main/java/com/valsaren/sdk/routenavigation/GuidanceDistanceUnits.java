package com.valsaren.sdk.routenavigation;

/**
 * Units for distance length.
 */
public enum GuidanceDistanceUnits {
    /**
     * Each constant names a pair of units, one metric and one imperial.
     */
    KILOMETERS_METERS,
    MILES_YARDS
}
