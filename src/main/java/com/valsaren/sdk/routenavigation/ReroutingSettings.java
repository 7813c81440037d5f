/*
 * Holds three integer rerouting thresholds, set once by the constructor and read back through
 * getters. The class applies none of them itself; it only carries the values to whatever code
 * reads them.
 */
package com.valsaren.sdk.routenavigation;

/**
 * The Rerouting settings.
 */
public final class ReroutingSettings {

    final int distanceFromOriginToForgetAboutSelectedRoute;
    final int reroutingCountToForgetAboutSelectedRoute;
    final int maximalRouteLengthToIgnoreSelectedRoute;

    /**
     * Arguments are stored as passed with no validation, so zero or negative thresholds reach
     * readers unchanged, and this class fixes no unit for them.
     */
    public ReroutingSettings(
        int distanceFromOriginToForgetAboutSelectedRoute,
        int reroutingCountToForgetAboutSelectedRoute,
        int maximalRouteLengthToIgnoreSelectedRoute
    ) {
        this.distanceFromOriginToForgetAboutSelectedRoute = distanceFromOriginToForgetAboutSelectedRoute;
        this.reroutingCountToForgetAboutSelectedRoute = reroutingCountToForgetAboutSelectedRoute;
        this.maximalRouteLengthToIgnoreSelectedRoute = maximalRouteLengthToIgnoreSelectedRoute;
    }

    /**
     * Distance from origin to forget about selected route
     */
    public final int getDistanceFromOriginToForgetAboutSelectedRoute() {
        return distanceFromOriginToForgetAboutSelectedRoute;
    }

    /**
     * Rerouting count to forget about selected route
     */
    public final int getReroutingCountToForgetAboutSelectedRoute() {
        return reroutingCountToForgetAboutSelectedRoute;
    }

    /**
     * Maximal route length to ignore selected route
     */
    public final int getMaximalRouteLengthToIgnoreSelectedRoute() {
        return maximalRouteLengthToIgnoreSelectedRoute;
    }

    @Override
    public final String toString() {
        // Lists all three thresholds by name in declaration order.
        return "ReroutingSettings{distanceFromOriginToForgetAboutSelectedRoute=" + distanceFromOriginToForgetAboutSelectedRoute + ",reroutingCountToForgetAboutSelectedRoute=" + reroutingCountToForgetAboutSelectedRoute + ",maximalRouteLengthToIgnoreSelectedRoute=" + maximalRouteLengthToIgnoreSelectedRoute + "}";
    }
}
