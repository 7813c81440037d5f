/*
 * Holds progress along a route as three whole numbers: metres still to go, seconds still to go,
 * and metres already covered. The fields are final, set once by the constructor and returned
 * unchanged by the getters.
 */
package com.valsaren.sdk.routenavigation;

/**
 * Class that describes the position on route: total distance, total time to the destination and passed distance
 */
public final class PositionOnRoute {

    final int distanceToDestinationInMeters;
    final int timeToDestinationInSeconds;
    final int passedDistanceInMeters;

    /**
     * No range or consistency check is made, so negative values are kept as given. Passed plus
     * remaining distance is not forced to match any total.
     */
    public PositionOnRoute(
            int distanceToDestinationInMeters,
            int timeToDestinationInSeconds,
            int passedDistanceInMeters
    ) {
        this.distanceToDestinationInMeters = distanceToDestinationInMeters;
        this.timeToDestinationInSeconds = timeToDestinationInSeconds;
        this.passedDistanceInMeters = passedDistanceInMeters;
    }

    /**
     * Distance to destination
     */
    public final int getDistanceToDestinationInMeters() {
        return distanceToDestinationInMeters;
    }

    /**
     * Time to destination
     */
    public final int getTimeToDestinationInSeconds() {
        return timeToDestinationInSeconds;
    }

    /**
     * Passed distance
     */
    public final int getPassedDistanceInMeters() {
        return passedDistanceInMeters;
    }

    @Override
    public final String toString() {
        // Prints all three fields by name in declaration order.
        return "PositionOnRoute{distanceToDestinationInMeters=" + distanceToDestinationInMeters + ",timeToDestinationInSeconds=" + timeToDestinationInSeconds + ",passedDistanceInMeters=" + passedDistanceInMeters + "}";
    }
}
