/*
 * Translates police-presence kinds to and from int codes, where each code is the constant's
 * ordinal, so toInt and fromInt round-trip.
 */
package evtavo.mapreports.reporttypes;

import mivono.android.navigationsystem.internal.NativeEnum;

public enum PoliceType implements NativeEnum {
    /** Undefined type */
    UNDEFINED,
    /** Hidden police in traffic */
    HIDDEN,
    /** Visible police in traffic */
    VISIBLE;

    private static final PoliceType VALUES[] = PoliceType.values();

    @Override
    public final int toInt() {
        return ordinal();
    }

    public static PoliceType fromInt(int value) {
        try {
            // Only 0, 1 and 2 decode; anything else is rethrown as IllegalArgumentException.
            return VALUES[value];
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(String.valueOf(value));
        }
    }
}
