/*
 * Follow modes: FOLLOW_BEARING tilts the camera 55° and turns with the heading, while FOLLOW_NORTH
 * stays flat and faces north.
 */
package nl.talririx.fmcore.views.map;

public enum MapFollowState {

    FOLLOW_BEARING,

    FOLLOW_NORTH

}
