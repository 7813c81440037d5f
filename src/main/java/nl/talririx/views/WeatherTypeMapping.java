/*
 * Only COLD_WEATHER is assigned case 1. Every other RouteHint ordinal reads 0.
 */
package nl.talririx.views;

import nl.talririx.models.types.RouteHint;

// Maps RouteHint ordinals to switch case numbers.
public final class WeatherTypeMapping {
    public static final int[] $SwitchMap$nl$talririx$models$weather$WeatherType = new int[RouteHint.values().length];

    static {
        $SwitchMap$nl$talririx$models$weather$WeatherType[RouteHint.COLD_WEATHER.ordinal()] = 1;
    }
}
