/*
 * Lists the arrows a traffic-light lane can show; each holds the resource id of its direction
 * drawable in code, and DOT, UNSPECIFIED and NOT_ACTIVE_OR_BROKEN hold -1 instead.
 */
package nl.talririx.fmcore.models.data.cits;

import nl.talririx.fmcore.ResourceIds;

public enum TrafficLightDirection {
    /**
     * DOT is the arrow CitsTrafficLight keeps when no maneuver pattern matches.
     */
    DOT(-1),
    STRAIGHT(ResourceIds.directionStraight),
    LEFT(ResourceIds.directionLeft),
    RIGHT(ResourceIds.directionRight),
    STRAIGHT_LEFT(ResourceIds.directionStraightLeft),
    STRAIGHT_RIGHT(ResourceIds.directionStraightRight),
    U_TURN(ResourceIds.directionUTurn),
    UNSPECIFIED(-1),
    NOT_ACTIVE_OR_BROKEN(-1);

    public int code;

    TrafficLightDirection(int code) {
        this.code = code;
    }
}
