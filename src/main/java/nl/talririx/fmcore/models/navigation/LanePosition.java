/*
 * Names three lane positions, where every lane between the outer two is ANY_MIDDLE_LANE.
 */
package nl.talririx.fmcore.models.navigation;

public enum LanePosition {
    LEFT_LANE, ANY_MIDDLE_LANE, RIGHT_LANE,
}
