/*
 * Stores each Location from the real-time bus on the fragment and rebuilds the user marker. The
 * location is saved even before the map is ready, so setupMap can later centre on it.
 */
package nl.talririx.controllers.fragments.parking.connect;

import android.location.Location;

import rx.functions.Action1;

final class UserLocationListener<T> implements Action1 {
    final ParkingMapFragment parkingFragment;

    @Override
    public final void call(Object obj) {
        Location location = (Location) obj;
        this.parkingFragment.setUserLocation(location);
        ParkingMapFragment.refreshUserMarker(this.parkingFragment);
    }

    UserLocationListener(ParkingMapFragment parkingFragment) {
        this.parkingFragment = parkingFragment;
    }
}
