/*
 * Converts weather conditions between enum constants and ordinal int codes, decoding via a table
 * cached at class load.
 */
package evtavo.mapreports.reporttypes;

import mivono.android.navigationsystem.internal.NativeEnum;

public enum WeatherType implements NativeEnum {
    /** Undefined type */
    UNDEFINED,
    /** Ice */
    ICE,
    /** Snow */
    SNOW,
    /** Flood */
    FLOOD;

    private static final WeatherType VALUES[] = WeatherType.values();

    @Override
    public final int toInt() {
        return ordinal();
    }

    public static WeatherType fromInt(int value) {
        try {
            // 2 maps to SNOW; -1 or 4 is rejected with IllegalArgumentException.
            return VALUES[value];
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(String.valueOf(value));
        }
    }
}
