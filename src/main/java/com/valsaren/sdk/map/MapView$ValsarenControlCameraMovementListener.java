/*
 * Bridges the map manager's integer camera-movement callback to MapView's public
 * CameraMovementListeners. MapView registers this listener with the manager only while at least
 * one public listener exists.
 */
package com.valsaren.sdk.map;

import evtavo.internal.CameraMovementListener;

class MapView$ValsarenControlCameraMovementListener implements CameraMovementListener {
    final MapView mapView;

    MapView$ValsarenControlCameraMovementListener(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onMapCameraMoved(int movementReason) {
        for (MapView$CameraMovementListener listener : this.mapView.cameraMovementListeners) {
            // The reason is converted once per listener, and iteration runs over a
            // CopyOnWriteArrayList snapshot.
            listener.onCameraMoved(CameraMovementReason.fromInt(movementReason));
        }
    }
}
