/*
 * Maps a RouteHint to a Priority: COLD_WEATHER gives HIGH and every other hint gives VERY_LOW. A
 * null hint throws a NullPointerException at the switch.
 */
package nl.talririx.models.types;

public final class WeatherPriorityMapper {

    private WeatherPriorityMapper() {
    }

    public WeatherPriorityMapper(byte b) {
        this();
    }

    public static Priority priorityFor(RouteHint type) {
        switch (type) {
            case COLD_WEATHER:
                return Priority.HIGH;
            default:
                return Priority.VERY_LOW;
        }
    }

}
