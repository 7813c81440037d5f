/*
 * Receives the GoogleMap once it has loaded. The map must be stored with setMap before setupMap
 * runs, because setupMap reads fragment.map and does nothing while it is null.
 */
package nl.talririx.controllers.fragments.parking.connect;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

final class MapReadyListener implements OnMapReadyCallback {
    final ParkingMapFragment parkingFragment;

    @Override
    public final void onMapReady(GoogleMap map) {
        ParkingMapFragment.setMap(this.parkingFragment, map);
        ParkingMapFragment.setupMap(this.parkingFragment);
    }

    MapReadyListener(ParkingMapFragment parkingFragment) {
        this.parkingFragment = parkingFragment;
    }
}
