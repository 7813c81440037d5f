/*
 * Defines every map report category and subcategory, and converts each one to and from the plain
 * int used to pass it across the native boundary.
 */
package evtavo.mapreports;

import mivono.android.navigationsystem.internal.NativeEnum;

public enum MapReportType implements NativeEnum {

    UNDEFINED,

    ACCIDENT,
    ACCIDENT_MINOR,
    ACCIDENT_MAJOR,

    CLOSURE,

    HAZARD,
    HAZARD_ON_ROAD,
    HAZARD_SIDE_OF_ROAD,
    HAZARD_POTHOLE,

    MAP_ERROR,

    POLICE,
    POLICE_HIDDEN,
    POLICE_VISIBLE,

    ROAD_WORKS,
    ROAD_WORKS_SHORT_TERM,
    ROAD_WORKS_LONG_TERM,
    ROAD_WORKS_CLOSURE,

    SAFETY_CAMERA,
    SAFETY_CAMERA_FIXED,
    SAFETY_CAMERA_MOBILE,
    SAFETY_CAMERA_RED_LIGHT,

    TRAFFIC,
    TRAFFIC_MODERATE,
    TRAFFIC_HEAVY,
    TRAFFIC_STANDSTILL,

    WEATHER,
    WEATHER_ICE,
    WEATHER_SNOW,
    WEATHER_FLOOD;

    /**
     * The values() array is cached once, so fromInt does not allocate a new copy on each lookup.
     */
    private static final MapReportType[] VALUES = values();

    @Override
    public final int toInt() {
        return ordinal();
    }

    /**
     * Looks the value up by position among the 29 constants (0 to 28): 0 gives UNDEFINED and 3
     * gives ACCIDENT_MAJOR. A negative value or 29 and above makes the array access throw, and
     * that is rethrown as an IllegalArgumentException whose message is the value.
     */
    public static MapReportType fromInt(int value) {
        try {
            return VALUES[value];
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(String.valueOf(value));
    }
}}
