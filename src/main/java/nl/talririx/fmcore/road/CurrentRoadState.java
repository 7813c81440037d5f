/*
 * A static, read-only view of the road name and hectometre direction stored in NavigationState.
 * The direction is turned into its enum name.
 */
package nl.talririx.fmcore.road;

import nl.talririx.fmcore.data.common.SortOrder;
import nl.talririx.fmcore.state.NavigationState;

/**
 * The road the user drives on now and the hectometre direction on it, as the road-info updates
 * last stored them in NavigationState.
 */
public final class CurrentRoadState {

    private CurrentRoadState() {
    }

    /**
     * Null until a road is known.
     */
    public static String getCurrentRoad() {
        return NavigationState.getRoadName();
    }

    /**
     * The SortOrder name of the hectometre direction, or null while it is UNKNOWN.
     */
    public static String getCurrentDirection() {
        SortOrder direction = NavigationState.getDirection();
        // Null and UNKNOWN both give null, so a caller needs only one check. Any other value gives
        // its enum name().
        return direction == null || direction == SortOrder.UNKNOWN ? null : direction.name();
    }
}
