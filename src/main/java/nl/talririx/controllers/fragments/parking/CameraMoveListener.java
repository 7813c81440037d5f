/*
 * Camera-move listener that copies the map's zoom and camera target into the fragment on every
 * move callback, keeping the fragment's stored view state in step with the camera.
 */
package nl.talririx.controllers.fragments.parking;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.GoogleMap;

import nl.talririx.mapevents.MapController;

final class CameraMoveListener implements GoogleMap.OnCameraMoveListener {
    final ParkingLocationMapFragment fragment;

    @Override
    public final void onCameraMove() {
        MapController mapController = ParkingLocationMapFragment.getMapFragment(this.fragment).getMapHolder();
        Intrinsics.checkExpressionValueIsNotNull(mapController, "this");
        // Both fields are overwritten on each callback, so after a gesture they hold the last
        // values the map reported.
        this.fragment.zoomLevel = mapController.getZoom();
        this.fragment.cameraTarget = mapController.getCameraPosition().target;
    }

    CameraMoveListener(ParkingLocationMapFragment parkingLocationMapFragment) {
        this.fragment = parkingLocationMapFragment;
    }
}
