/*
 * Turns the map manager's gesture events into calls on MapView's public MapTapListeners. It is
 * registered with the manager in MapView.setMapManager. For single, double and long taps, the
 * screen point is converted to MapCoordinates through MapView's projection and passed to each
 * listener. Movement, zoom, rotation, POI, snapping and GPS callbacks have empty bodies and do
 * nothing.
 */
package com.valsaren.sdk.map;

import android.graphics.Point;
import android.location.Location;

import com.valsaren.sdk.common.MapCoordinates;

import evtavo.ValsarenControl$MapControlEventListener;
import evtavo.ValsarenControl$MapCoord;
import evtavo.ValsarenControl$PoiItem;

class MapView$MapControlEventListener implements ValsarenControl$MapControlEventListener {
    final MapView mapView;

    MapView$MapControlEventListener(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onMovingStarted() {

    }

    @Override
    public void onMovingStopped(ValsarenControl$MapCoord mapCoord) {

    }

    @Override
    public void onMovingIteration(ValsarenControl$MapCoord mapCoord) {

    }

    @Override
    public void onZoomingStarted() {

    }

    @Override
    public void onZoomingStopped(float currentZoomLvl) {

    }

    @Override
    public void onZoomingIteration(float currentZoomLvl) {

    }

    @Override
    public void onRotatingStarted() {

    }

    @Override
    public void onRotatingStopped(float currentAngle) {

    }

    @Override
    public void onRotatingIteration(float currentAngle) {

    }

    @Override
    public void onPoiSelected(ValsarenControl$PoiItem poiItem) {

    }

    @Override
    public void onLongPressOnMap(Point point) {
        // mapTapListeners is a CopyOnWriteArrayList, so this loop runs over a snapshot: a listener
        // added or removed during dispatch does not change the current pass.
        for (MapView$MapTapListener mapTapListener : this.mapView.mapTapListeners) {
            // The point is converted inside the loop, once per listener, so with no listeners no
            // conversion call is made at all.
            MapCoordinates coordinates = this.mapView.getProjection()
                    .mapCoordinatesFromScreenPosition(point);
            mapTapListener.onLongTap(coordinates);
        }
    }

    @Override
    public void onDoubleTapOnMap(Point point) {
        // A double tap is converted and dispatched the same way as a long tap, but calls
        // onDoubleTap.
        for (MapView$MapTapListener mapTapListener : this.mapView.mapTapListeners) {
            MapCoordinates coordinates = this.mapView.getProjection()
                    .mapCoordinatesFromScreenPosition(point);
            mapTapListener.onDoubleTap(coordinates);
        }

    }

    @Override
    public void onSingleTapOnMap(Point point) {
        // A single tap is converted and dispatched the same way as a long tap, but calls
        // onSingleTap.
        for (MapView$MapTapListener mapTapListener : this.mapView.mapTapListeners) {
            MapCoordinates coordinates = this.mapView.getProjection()
                    .mapCoordinatesFromScreenPosition(point);
            mapTapListener.onSingleTap(coordinates);
        }
    }

    @Override
    public void onSnappingChanged(boolean isSnapped) {

    }

    @Override
    public void onExtrapolatedPositionChanged(ValsarenControl$MapCoord mapCoord) {

    }

    @Override
    public void onGpsPositionReceived(Location location, ValsarenControl$MapCoord mapCoord) {

    }
}
