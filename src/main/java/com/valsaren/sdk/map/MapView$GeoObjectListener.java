package com.valsaren.sdk.map;

/**
 * Listener for GeoObject events.
 */
public interface MapView$GeoObjectListener {
    /**
     * Called when GeoObject is clicked
     * @param geoObject that was clicked
     */
    void onGeoObjectClick(GeoObject geoObject);

    /**
     * Called when GeoObject is pressed
     * @param geoObject that was pressed
     */
    void onGeoObjectPress(GeoObject geoObject);

    /**
     * Called when GeoObject is released
     * @param geoObject that was released
     */
    void onGeoObjectRelease(GeoObject geoObject);

    /**
     * Called when GeoObject is pressed and held a specified duration
     * @param geoObject that was long pressed
     */
    void onGeoObjectLongPress(GeoObject geoObject);
}
