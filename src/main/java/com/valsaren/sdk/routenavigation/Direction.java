/*
 * Holds one guidance manoeuvre: its kind, the road it leaves and the road it enters, the distance
 * since the previous manoeuvre, and roundabout and motorway exit details. Every field is final and
 * set once by the constructor. The getters return the fields unchanged, and toString prints them
 * in declaration order.
 */
package com.valsaren.sdk.routenavigation;

/**
 * Class that describes Direction type.
 */
public final class Direction {

    final DirectionType type;
    final RoadInfo roadFrom;
    final RoadInfo roadTo;
    final float distanceFromPreviousDirection;
    final float roundaboutAngle;
    final int roundaboutExitNumber;
    final String motorwayExitNumber;

    /**
     * No argument is checked, so null roads, a null exit string, or a zero or negative distance
     * are stored exactly as passed.
     */
    public Direction(
            DirectionType type,
            RoadInfo roadFrom,
            RoadInfo roadTo,
            float distanceFromPreviousDirection,
            float roundaboutAngle,
            int roundaboutExitNumber,
            String motorwayExitNumber) {
        this.type = type;
        this.roadFrom = roadFrom;
        this.roadTo = roadTo;
        this.distanceFromPreviousDirection = distanceFromPreviousDirection;
        this.roundaboutAngle = roundaboutAngle;
        this.roundaboutExitNumber = roundaboutExitNumber;
        this.motorwayExitNumber = motorwayExitNumber;
    }

    public final DirectionType getType() {
        return type;
    }

    public final RoadInfo getRoadFrom() {
        return roadFrom;
    }

    public final RoadInfo getRoadTo() {
        return roadTo;
    }

    public final float getDistanceFromPreviousDirection() {
        return distanceFromPreviousDirection;
    }

    public final float getRoundaboutAngle() {
        return roundaboutAngle;
    }

    public final int getRoundaboutExitNumber() {
        return roundaboutExitNumber;
    }

    public final String getMotorwayExitNumber() {
        return motorwayExitNumber;
    }

    @Override
    public final String toString() {
        // String concatenation calls toString on both nested RoadInfo values, and any null
        // reference prints as "null" instead of throwing.
        return "Direction{type=" + type + ",roadFrom=" + roadFrom + ",roadTo=" + roadTo +
            ",distanceFromPreviousDirection=" + distanceFromPreviousDirection +
            ",roundaboutAngle=" + roundaboutAngle +
            ",roundaboutExitNumber=" + roundaboutExitNumber +
            ",motorwayExitNumber=" + motorwayExitNumber + "}";
    }
}
