/*
 * Camera-idle listener that refreshes the fragment's zone tooltip each time the map camera comes
 * to rest, so the tooltip matches the settled view.
 */
package nl.talririx.controllers.fragments.parking;

import com.google.android.gms.maps.GoogleMap;

final class CameraIdleListener implements GoogleMap.OnCameraIdleListener {
    final ParkingLocationMapFragment fragment;

    CameraIdleListener(ParkingLocationMapFragment parkingLocationMapFragment) {
        this.fragment = parkingLocationMapFragment;
    }

    @Override
    public final void onCameraIdle() {
        this.fragment.updateZoneTooltip();
    }
}
