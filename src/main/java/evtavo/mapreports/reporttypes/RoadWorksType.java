/*
 * Encodes roadworks kinds as their ordinal ints and decodes them back, so the constant order fixes
 * the codes.
 */
package evtavo.mapreports.reporttypes;

import mivono.android.navigationsystem.internal.NativeEnum;

public enum RoadWorksType implements NativeEnum {
    /** Undefined type */
    UNDEFINED,
    /** Short term roadworks */
    SHORT_TERM,
    /** Long term roadworks */
    LONG_TERM,
    /** Road closure */
    CLOSURE;

    private static final RoadWorksType VALUES[] = RoadWorksType.values();

    @Override
    public final int toInt() {
        return ordinal();
    }

    public static RoadWorksType fromInt(int value) {
        try {
            // 1 decodes to SHORT_TERM; a negative value or one above 3 fails with
            // IllegalArgumentException holding the bad number.
            return VALUES[value];
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(String.valueOf(value));
        }
    }
}
