/*
 * Holds the map coordinates made from one fix. PositionManager creates it and uses the fix's own
 * latitude and longitude when the engine supplies no snapped position.
 */
package com.valsaren.sdk.positioning;

import com.valsaren.sdk.common.MapCoordinates;

/**
 * A position on the map, as the engine snapped it from a fix.
 */
public final class Position {

    final MapCoordinates coordinates;

    public Position(MapCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    public final MapCoordinates coordinates() {
        return coordinates;
    }

    @Override
    public final String toString() {
        return "Position{coordinates=" + coordinates + "}";
    }
}
