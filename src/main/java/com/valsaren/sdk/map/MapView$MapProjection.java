/*
 * Converts between screen points and map coordinates by passing each call to the MapView's map
 * manager. Both methods need setMapManager to have run first, because mapManager is null until
 * then.
 */
package com.valsaren.sdk.map;

import android.graphics.Point;

import com.valsaren.sdk.common.MapCoordinates;

public class MapView$MapProjection {
    final MapView mapView;

    public MapView$MapProjection(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * The map tap dispatch in MapView$MapControlEventListener uses this method to turn a tap's
     * screen point into map coordinates.
     */
    public MapCoordinates mapCoordinatesFromScreenPosition(Point screenPoint){
        return mapView.mapManager.screenPointToMapCoord(screenPoint);
    }

    public Point screenPositionFromMapCoordinates(MapCoordinates mapCoordinates){
        return mapView.mapManager.mapCoordToScreenPoint(mapCoordinates);
    }
}
