package com.valsaren.sdk.map;

import com.valsaren.sdk.common.MapCoordinates;

/**
 * Listener for various taps.
 */
public interface MapView$MapTapListener {
    /**
     * Called on single tap with any coordinates on the map specified in MapCoordinates.
     * @param coords coordinates that was pressed
     */
    void onSingleTap(MapCoordinates coords);

    /**
     * Called on long tap with any coordinates on the map specified in MapCoordinates.
     * @param coords coordinates that was pressed
     */
    void onLongTap(MapCoordinates coords);

    /**
     * Called on double tap with any coordinates on the map specified in MapCoordinates.
     * @param coords coordinates that was pressed
     */
    void onDoubleTap(MapCoordinates coords);
}
