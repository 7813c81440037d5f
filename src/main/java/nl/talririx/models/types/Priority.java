/*
 * Five priority levels, listed from very high to very low.
 */
package nl.talririx.models.types;

public enum Priority {
    VERY_HIGH,
    HIGH,
    MEDIUM,
    LOW,
    VERY_LOW;

    public static final WeatherPriorityMapper constructorMarker = new WeatherPriorityMapper((byte) 0);
}
