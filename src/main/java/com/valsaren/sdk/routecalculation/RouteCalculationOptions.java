package com.valsaren.sdk.routecalculation;

import com.valsaren.sdk.traffic.TrafficSnapshot;
import navstandin.NavigationEngine;

// This interface specifies options for route calculating.
public abstract class RouteCalculationOptions {
    /**
     * Creates default route calculation options.
     */
    public static RouteCalculationOptions create() {
        // Each factory returns a proxy that keeps no option values in Java fields. Every getter
        // and setter goes through its native reference, so settings live only on the native side.
        return NavigationEngine.isNativeLibraryMissing() ? NavigationEngine.createRouteCalculationOptions() : RouteCalculationOptions$CppProxy.create();
    }

    /**
     * Creates route calculation options for walking mode.
     */
    public static RouteCalculationOptions createInWalkingMode() {
        // Walking mode is set at creation here. setIsWalkingMode can still change it later on the
        // same object.
        return RouteCalculationOptions$CppProxy.createInWalkingMode();
    }

    /**
     * Creates route calculation options with specific traffic snapshot.
     * @param trafficSnapshot Traffic snapshot to be used in route calculation.
     */
    public static RouteCalculationOptions createWithTraffic(TrafficSnapshot trafficSnapshot) {
        // The snapshot passes straight to the native factory with no Java-side check, so a null
        // argument is not rejected here. The same setting can later be read or replaced with
        // getTrafficSnapshot and setTrafficSnapshot.
        return RouteCalculationOptions$CppProxy.createWithTraffic(trafficSnapshot);
    }

    /**
     * Specifies whether the route should be calculated for pedestrian profile.
     */
    public abstract boolean getIsWalkingMode();

    /**
     * Specifies whether the route should be calculated for pedestrian profile.
     * param isWalkingMode Pass true to be able to calculate pedestrian route.
     */
    public abstract void setIsWalkingMode(boolean isWalkingMode);

    /**
     * Specifies the optimization type of calculated route.
     */
    public abstract RoutingOptimization getOptimization();

    /**
     * Specifies the optimization type of calculated route.
     */
    public abstract void setOptimization(RoutingOptimization optimization);

    /**
     * Specifies what vehicle type should be calculated.
     */
    public abstract VehicleType getVehicleType();

    /**
    * Specifies what vehicle type should be calculated.
    */
    public abstract void setVehicleType(VehicleType vehicleType);

    /**
     * Specifies whether toll roads should be avoided in route calculation.
     */
    public abstract boolean getAvoidTollRoads();

    /**
     * Specifies whether toll roads should be avoided in route calculation.
     */
    public abstract void setAvoidTollRoads(boolean avoidTollRoads);

    /**
     * Specifies whether the calculated route should consider traffic information.
     */
    public abstract boolean getConsiderTraffic();

    /**
     * Specifies whether the calculated route should consider traffic information.
     */
    public abstract void setConsiderTraffic(boolean considerTraffic);

    /**
     * Specifies whether server time should be used to calculate ETA.
     */
    public abstract boolean getUseServerTimesToCalculateEta();

    /**
     * Specifies whether server time should be used to calculate ETA.
     */
    public abstract void setUseServerTimesToCalculateEta(boolean useServerTimes);

    /**
     * Specifies maximum possible number of alternative routes in result.
     */
    public abstract short getMaxAlternativeRouteCount();

    /**
     * Specifies maximum possible number of alternative routes in result.
     */
    public abstract void setMaxAlternativeRouteCount(short alternativesCount);

    /**
     * Specifies whether the estimated travel time should ignore traffic delays.
     */
    public abstract boolean getComputeEstimatedTimeIgnoringTrafficDelay();

    /**
     * Specifies whether the estimated travel time should ignore traffic delays.
     */
    public abstract void setComputeEstimatedTimeIgnoringTrafficDelay(boolean considerTraffic);

    /**
     * Specifies whether route calculation should be online only or combine on-board and online capabilities.
     */
    public abstract RoutingType getRoutingType();

    /**
     * Specifies whether route calculation should be online only or combine on-board and online capabilities.
     */
    public abstract void setRoutingType(RoutingType routingType);

    /**
     * Specifies the max distance for onboard routing, in meters.
     */
    public abstract int getMaxOnboardRoutingDistanceInMeters();

    /**
     * Specifies the max distance for onboard routing, in meters.
     */
    public abstract void setMaxOnboardRoutingDistanceInMeters(int maxDistanceInMeters);

    /**
     * Specifies the maximal possible distance between a given routing point and snapped point on the server route.
     * This distance value is measured in meters.
     */
    public abstract int getMaxSnappingDistanceForServerRouteInMeters();

    /**
     * Specifies the maximal possible distance between a given routing point and snapped point on the server route.
     * This distance value is measured in meters.
     */
    public abstract void setMaxSnappingDistanceForServerRouteInMeters(int maxDistanceInMeters);

    /**
     * Specifies traffic snapshot to be used in route calculation.
     */
    public abstract TrafficSnapshot getTrafficSnapshot();

    /**
     * Specifies traffic snapshot to be used in route calculation.
     */
    public abstract void setTrafficSnapshot(TrafficSnapshot trafficSnapshot);

    /**
     * Specifies an external route provider to be used in route calculation.
     */
    public abstract ExternalRouteProvider getExternalRouteProvider();

    /**
     * Specifies an external route provider to be used in route calculation.
     */
    public abstract void setExternalRouteProvider(ExternalRouteProvider externalRouteProvider);
}
