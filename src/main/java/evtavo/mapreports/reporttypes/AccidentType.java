/*
 * Converts accident kinds to and from ints by declaration position, so inserting or reordering
 * constants changes every code.
 */
package evtavo.mapreports.reporttypes;

import mivono.android.navigationsystem.internal.NativeEnum;

public enum AccidentType implements NativeEnum {
    /** Undefined type */
    UNDEFINED,
    /** Minor accident */
    MINOR,
    /** Major accident */
    MAJOR;

    private static final AccidentType VALUES[] = AccidentType.values();

    @Override
    public final int toInt() {
        return ordinal();
    }

    public static AccidentType fromInt(int value) {
        try {
            // 2 yields MAJOR; 3 or -1 misses the cached array and is rethrown as
            // IllegalArgumentException.
            return VALUES[value];
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(String.valueOf(value));
        }
    }
}
