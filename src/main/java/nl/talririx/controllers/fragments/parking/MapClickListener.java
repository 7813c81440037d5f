/*
 * Map-click listener: any tap on the map, whatever its coordinates, clears the fragment's invalid
 * session state and refreshes the title. The tapped LatLng is not used.
 */
package nl.talririx.controllers.fragments.parking;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MapClickListener implements GoogleMap.OnMapClickListener {
    final ParkingLocationMapFragment fragment;

    MapClickListener(ParkingLocationMapFragment parkingLocationMapFragment) {
        this.fragment = parkingLocationMapFragment;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        ParkingLocationMapFragment.clearInvalidSession(this.fragment);
        ParkingLocationMapFragment.updateTitle(this.fragment);
    }
}
