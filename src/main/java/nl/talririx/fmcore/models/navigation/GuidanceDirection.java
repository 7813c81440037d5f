/*
 * Names the turn instructions of route guidance and maps each to a white direction drawable. Most
 * constants have one fixed icon. The two roundabout constants pick an icon from the exit bearing
 * in 30-degree buckets: right-hand icons for clockwise and left-hand icons for anticlockwise. The
 * left-hand chain sits after the switch, reached by break, so both roundabout kinds can end up
 * there.
 */
package nl.talririx.fmcore.models.navigation;

import be.landeto.touringmobilis.R;
import nl.talririx.fmcore.config.ConfigHolder;

/**
 * Turn instructions, each mapped to a direction drawable by getIconRes.
 */
public enum GuidanceDirection {

    NONE,
    START,
    FINISH,
    CONTINUE,
    STRAIGHT,
    BEAR_LEFT,
    BEAR_RIGHT,
    KEEP_LEFT,
    KEEP_RIGHT,
    TURN_LEFT,
    TURN_RIGHT,
    U_TURN_LEFT,
    U_TURN_RIGHT,
    EXIT_LEFT,
    EXIT_RIGHT,
    JOIN_LEFT,
    JOIN_RIGHT,
    ROUNDABOUT_CLOCKWISE,
    ROUNDABOUT_ANTICLOCKWISE,
    TAKE_FERRY,
    WAYPOINT_REACHED,
    PARK_AND_PROCEED_BY_FOOT;

    /**
     * Returns a drawable id, or -1 when the maneuver has no icon. Bearing is in degrees. Only the
     * two roundabout cases read it.
     */
    public final int getIconRes(float bearing) {
        // Every case returns directly except the two roundabout cases, which leave the switch by
        // break.
        switch (this) {
            // START shares the straight-ahead icon with STRAIGHT.
            case START:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_straight;
            case FINISH:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_finish;
            case CONTINUE:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_continue;
            case STRAIGHT:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_straight;
            case BEAR_LEFT:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_bearleft;
            case BEAR_RIGHT:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_bearright;
            case KEEP_LEFT:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_keepleft;
            case KEEP_RIGHT:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_keepright;
            case TURN_LEFT:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_turnleft;
            case TURN_RIGHT:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_turnright;
            case U_TURN_LEFT:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_lh_uturn;
            case U_TURN_RIGHT:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_rh_uturn;
            case EXIT_LEFT:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_exitleft;
            case EXIT_RIGHT:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_exitright;
            case JOIN_LEFT:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_joinleft;
            case JOIN_RIGHT:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_joinright;
            case ROUNDABOUT_CLOCKWISE:
                // Twelve 30-degree buckets, each centred on a multiple of 30. For example, 100
                // gives rh_90 and 350 gives the u-turn icon. The first test also catches 360 and
                // above and anything below 15, including negatives. Only NaN fails every test.
                if (bearing >= 345f || bearing < 15f) {
                    ConfigHolder.getInstance();
                    return R.drawable.direction_white_rh_uturn;
                } else if (bearing >= 15f && bearing < 45f) {
                    // Bearing here is 15 or more, or NaN; the lower-bound test keeps NaN out. For
                    // example, 30 and 44.9 both give rh_30, while exactly 45 moves on to rh_60.
                    ConfigHolder.getInstance();
                    return R.drawable.direction_white_rh_30;
                } else if (bearing >= 45f && bearing < 75f) {
                    // Covers 45 up to but not including 75. For example, 60 gives rh_60 and 74.99
                    // still gives rh_60.
                    ConfigHolder.getInstance();
                    return R.drawable.direction_white_rh_60;
                } else if (bearing >= 75f && bearing < 105f) {
                    ConfigHolder.getInstance();
                    return R.drawable.direction_white_rh_90;
                } else if (bearing >= 105f && bearing < 135f) {
                    ConfigHolder.getInstance();
                    return R.drawable.direction_white_rh_120;
                } else if (bearing >= 135f && bearing < 165f) {
                    // Covers 135 up to but not including 165. For example, 150 gives rh_150.
                    ConfigHolder.getInstance();
                    return R.drawable.direction_white_rh_150;
                } else if (bearing >= 165f && bearing < 195f) {
                    // Covers 165 up to but not including 195, the bucket centred on 180. For
                    // example, 180 gives rh_180.
                    ConfigHolder.getInstance();
                    return R.drawable.direction_white_rh_180;
                } else if (bearing >= 195f && bearing < 225f) {
                    ConfigHolder.getInstance();
                    return R.drawable.direction_white_rh_210;
                } else if (bearing >= 225f && bearing < 255f) {
                    ConfigHolder.getInstance();
                    return R.drawable.direction_white_rh_240;
                } else if (bearing >= 255f && bearing < 285f) {
                    // Covers 255 up to but not including 285. For example, 270 gives rh_270.
                    ConfigHolder.getInstance();
                    return R.drawable.direction_white_rh_270;
                } else if (bearing >= 285f && bearing < 315f) {
                    ConfigHolder.getInstance();
                    return R.drawable.direction_white_rh_300;
                } else if (bearing >= 315f && bearing < 345f) {
                    // Last clockwise bucket: 315 up to but not including 345. Exactly 345 was
                    // already taken by the u-turn test.
                    ConfigHolder.getInstance();
                    return R.drawable.direction_white_rh_330;
                }
                // A bearing matching no range falls through to the anticlockwise lookup below
                break;
            // The anticlockwise case falls out of the switch into the shared bucket chain below.
            case ROUNDABOUT_ANTICLOCKWISE:
                break;
            case TAKE_FERRY:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_takeferry;
            case WAYPOINT_REACHED:
                ConfigHolder.getInstance();
                return R.drawable.direction_white_waypointreached;
            // NONE and PARK_AND_PROCEED_BY_FOOT land here. Callers must check for -1 before using
            // the result as a resource id.
            default:
                return -1;
        }
        // The buckets are the same as the clockwise chain, with left-hand icons. Both
        // ROUNDABOUT_ANTICLOCKWISE and a clockwise bearing that matched no range reach this chain.
        if (bearing >= 345f || bearing < 15f) {
            // The first test also matches values outside 0 to 360, because bearings are not
            // wrapped first. For example, 0, 359, 400 and -10 all give lh_uturn.
            ConfigHolder.getInstance();
            return R.drawable.direction_white_lh_uturn;
        } else if (bearing >= 15f && bearing < 45f) {
            // For example, 30 gives lh_30 and 45 moves on to lh_60, the same edges as the
            // clockwise chain.
            ConfigHolder.getInstance();
            return R.drawable.direction_white_lh_30;
        } else if (bearing >= 45f && bearing < 75f) {
            ConfigHolder.getInstance();
            return R.drawable.direction_white_lh_60;
        } else if (bearing >= 75f && bearing < 105f) {
            // Covers 75 up to but not including 105. For example, 90 gives lh_90.
            ConfigHolder.getInstance();
            return R.drawable.direction_white_lh_90;
        } else if (bearing >= 105f && bearing < 135f) {
            ConfigHolder.getInstance();
            return R.drawable.direction_white_lh_120;
        } else if (bearing >= 135f && bearing < 165f) {
            ConfigHolder.getInstance();
            return R.drawable.direction_white_lh_150;
        } else if (bearing >= 165f && bearing < 195f) {
            // Covers 165 up to but not including 195. For example, 180 gives lh_180.
            ConfigHolder.getInstance();
            return R.drawable.direction_white_lh_180;
        } else if (bearing >= 195f && bearing < 225f) {
            ConfigHolder.getInstance();
            return R.drawable.direction_white_lh_210;
        } else if (bearing >= 225f && bearing < 255f) {
            ConfigHolder.getInstance();
            return R.drawable.direction_white_lh_240;
        } else if (bearing >= 255f && bearing < 285f) {
            // Covers 255 up to but not including 285. For example, 270 gives lh_270.
            ConfigHolder.getInstance();
            return R.drawable.direction_white_lh_270;
        } else if (bearing >= 285f && bearing < 315f) {
            ConfigHolder.getInstance();
            return R.drawable.direction_white_lh_300;
        } else if (bearing >= 315f && bearing < 345f) {
            // Last anticlockwise bucket: 315 up to but not including 345. For example, 330 gives
            // lh_330.
            ConfigHolder.getInstance();
            return R.drawable.direction_white_lh_330;
        } else {
            // Only a NaN bearing reaches this branch, since every other value passes one of the
            // tests above. This branch returns the ferry icon.
            ConfigHolder.getInstance();
            return R.drawable.direction_white_takeferry;
        }
    }
}
