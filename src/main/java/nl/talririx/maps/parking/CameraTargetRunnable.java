/*
 * Reloads the parking layer for the fragment's camera target. ParkingMapLayer posts it with a
 * delay after each refresh. When run it turns the target LatLng into a Location and calls
 * updateMapForLocation.
 */
package nl.talririx.maps.parking;

import com.google.android.gms.maps.model.LatLng;

import nl.talririx.fmcore.geohash.LocationUtilsKt;

final class CameraTargetRunnable implements Runnable {
    final ParkingMapLayer parent;

    @Override
    public final void run() {
        LatLng cameraTaskTarget = ParkingMapLayer.getFragment(parent).cameraTarget;
        // With no camera target set, nothing is reloaded.
        if (cameraTaskTarget != null) {
            parent.updateMapForLocation(LocationUtilsKt.toLocation(cameraTaskTarget));
        }

    }

    CameraTargetRunnable(ParkingMapLayer parent) {
        this.parent = parent;
    }
}
