/*
 * Rx subscriber for device location fixes. Each fix is stored as the fragment's current location,
 * the camera moves to the user while follow mode is on, and the GPS marker is placed at the fix.
 */
package nl.talririx.controllers.fragments.parking;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

final class CurrentLocationAction<T> implements Action1<T> {
    final ParkingLocationMapFragment fragment;

    CurrentLocationAction(ParkingLocationMapFragment parkingLocationMapFragment) {
        this.fragment = parkingLocationMapFragment;
    }

    @Override
    public final void call(Object value) {
        Location location = (Location) value;
        this.fragment.currentLocation = location;
        if (ParkingLocationMapFragment.isCameraFollowing(this.fragment)) {
            this.fragment.moveCameraToUser();
            // Follow mode is cleared right after the move, so later fixes only move the marker and
            // leave the camera where it is.
            ParkingLocationMapFragment.clearCameraFollowing(this.fragment);
        }
        Intrinsics.checkExpressionValueIsNotNull(location, "currentLocation");
        ParkingLocationMapFragment.placeGpsMarker(this.fragment, location);
    }
}
