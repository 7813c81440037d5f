/*
 * Pairs each road-side value with its ordinal as an int code; fromInt looks the code up in a
 * cached array.
 */
package evtavo.mapreports.reporttypes;

import mivono.android.navigationsystem.internal.NativeEnum;

public enum RoadSide implements NativeEnum {
    /** Undefined side */
    UNDEFINED,
    /** This side */
    MY_SIDE,
    /** Other side */
    OTHER_SIDE,
    /** Both sides */
    BOTH_SIDES;

    private static final RoadSide VALUES[] = RoadSide.values();

    @Override
    public final int toInt() {
        return ordinal();
    }

    public static RoadSide fromInt(int value) {
        try {
            // Example: 3 gives BOTH_SIDES, while 4 throws IllegalArgumentException.
            return VALUES[value];
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(String.valueOf(value));
        }
    }
}
