/*
 * Maps safety-camera kinds to ints by ordinal and back through a cached array, so adding a
 * constant anywhere but the end shifts later codes.
 */
package evtavo.mapreports.reporttypes;

import mivono.android.navigationsystem.internal.NativeEnum;

public enum SafetyCameraType implements NativeEnum {
    /** Undefined type */
    UNDEFINED,
    /** Fixed speed camera */
    FIXED,
    /** Mobile speed camera */
    MOBILE,
    /** Red light camera */
    RED_LIGHT;

    private static final SafetyCameraType VALUES[] = SafetyCameraType.values();

    @Override
    public final int toInt() {
        return ordinal();
    }

    public static SafetyCameraType fromInt(int value) {
        try {
            // 3 gives RED_LIGHT; 4 throws IllegalArgumentException.
            return VALUES[value];
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(String.valueOf(value));
        }
    }
}
