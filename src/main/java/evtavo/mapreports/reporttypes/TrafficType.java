/*
 * Turns traffic levels into ordinal int codes and back; fromInt relies on the array staying in
 * declaration order.
 */
package evtavo.mapreports.reporttypes;

import mivono.android.navigationsystem.internal.NativeEnum;

public enum TrafficType implements NativeEnum {
    /** Undefined type */
    UNDEFINED,
    /** Moderate traffic */
    MODERATE,
    /** Heavy traffic */
    HEAVY,
    /** Standstill */
    STANDSTILL;

    private static final TrafficType VALUES[] = TrafficType.values();

    @Override
    public final int toInt() {
        return ordinal();
    }

    public static TrafficType fromInt(int value) {
        try {
            // Out-of-range input, such as 4, surfaces as IllegalArgumentException instead of an
            // index error.
            return VALUES[value];
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(String.valueOf(value));
        }
    }
}
