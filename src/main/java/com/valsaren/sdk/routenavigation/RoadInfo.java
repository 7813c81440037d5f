/*
 * Describes a road by name, route number, class and usage; Direction holds one for the road before
 * a manoeuvre and one for the road after it. Every field is final and set once.
 */
package com.valsaren.sdk.routenavigation;

/**
 * The road info
 */
public final class RoadInfo {

    final String name;
    final String routeNumber;
    final RoadClass roadClass;
    final RoadUsage usage;

    /**
     * Nothing is checked, so a null name, number, class or usage is stored as given, and toString
     * prints it as "null".
     */
    public RoadInfo(
            String name,
            String routeNumber,
            RoadClass roadClass,
            RoadUsage usage
    ) {
        this.name = name;
        this.routeNumber = routeNumber;
        this.roadClass = roadClass;
        this.usage = usage;
    }

    /**
     * Road name
     */
    public final String getName() {
        return name;
    }

    /**
     * Road number
     */
    public final String getRouteNumber() {
        return routeNumber;
    }

    /**
     * Road class
     */
    public final RoadClass getRoadClass() {
        return roadClass;
    }

    /**
     * Road usage
     */
    public final RoadUsage getUsage() {
        return usage;
    }

    @Override
    public final String toString() {
        return "RoadInfo{name=" + name + ",routeNumber=" + routeNumber + ",roadClass=" + roadClass + ",usage=" + usage + "}";
    }
}
