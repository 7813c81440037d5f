/*
 * Codes hazard kinds as ints equal to their ordinal, with fromInt reversing toInt.
 */
package evtavo.mapreports.reporttypes;

import mivono.android.navigationsystem.internal.NativeEnum;

public enum HazardType implements NativeEnum {
    /** Undefined type */
    UNDEFINED,
    /** Hazard on road */
    ON_ROAD,
    /** Hazard on side of road */
    SIDE_OF_ROAD,
    /** Pothole */
    POTHOLE;


    /**
     * Cached once because values() clones a new array on every call.
     */
    private static final HazardType VALUES[] = HazardType.values();

    @Override
    public final int toInt() {
        return ordinal();
    }

    public static HazardType fromInt(int value) {
        try {
            // Valid codes run 0 to 3; 4 raises IllegalArgumentException.
            return VALUES[value];
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(String.valueOf(value));
        }
    }
}
