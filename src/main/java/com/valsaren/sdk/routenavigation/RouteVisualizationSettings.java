package com.valsaren.sdk.routenavigation;

/**
 * Route visualization settings.
 */
public final class RouteVisualizationSettings {
    
    /*package*/ final boolean removeRoutePolylineOnceDestinationIsReached;
    
    /*package*/ final boolean removeDestinationFlagOnceDestinationIsReached;

    /**
     * Both flags are fixed here. The fields are final, so an instance cannot change after
     * construction, and a new one must be built to alter either flag.
     */
    public RouteVisualizationSettings(
            boolean removeRoutePolylineOnceDestinationIsReached,
            boolean removeDestinationFlagOnceDestinationIsReached) {
        this.removeRoutePolylineOnceDestinationIsReached = removeRoutePolylineOnceDestinationIsReached;
        this.removeDestinationFlagOnceDestinationIsReached = removeDestinationFlagOnceDestinationIsReached;
    }

    /**
     * If true, then route polyline will be removed from map once destination is reached.
     */
    public boolean getRemoveRoutePolylineOnceDestinationIsReached() {
        return removeRoutePolylineOnceDestinationIsReached;
    }

    /**
     * If true, then destination flag is removed once destination has been reached.
     */
    public boolean getRemoveDestinationFlagOnceDestinationIsReached() {
        return removeDestinationFlagOnceDestinationIsReached;
    }

    /**
     * Lists both flags by field name. No equals or hashCode is defined, so two instances with the
     * same flags still compare as different objects.
     */
    @Override
    public String toString() {
        return "RouteVisualizationSettings{" +
                "removeRoutePolylineOnceDestinationIsReached=" + removeRoutePolylineOnceDestinationIsReached + "," +
                "removeDestinationFlagOnceDestinationIsReached=" + removeDestinationFlagOnceDestinationIsReached +
                "}";
    }

}
