package com.valsaren.sdk.routenavigation;

/**
 * Guidance output type.
 */
public enum GuidanceOutput {
    /**
     * TEXT is the only output kind here apart from NONE.
     */
    NONE,
    TEXT
}
