/*
 * Pairs each sign type with a resource id in value, while SPEED_LIMIT and NOT_ACTIVE hold -1
 * instead of an id from ResourceIds.
 */
package nl.talririx.fmcore.models.navigation;

public enum RoadSignType {
    SPEED_LIMIT(-1), LANE_OPEN(nl.talririx.fmcore.ResourceIds.laneOpen), DRIVE_TO_LEFT_LANE(nl.talririx.fmcore.ResourceIds.driveToLeftLane), DRIVE_TO_RIGHT_LANE(nl.talririx.fmcore.ResourceIds.driveToRightLane), LANE_CLOSED(nl.talririx.fmcore.ResourceIds.laneClosed), RESTRICTION_END(nl.talririx.fmcore.ResourceIds.restrictionEnd), DANGER(nl.talririx.fmcore.ResourceIds.danger), NOT_ACTIVE(-1);

    /**
     * The -1 initializer is always replaced by the constructor argument.
     */
    public int value = -1;

    RoadSignType(int value) {
        this.value = value;
    }

}
