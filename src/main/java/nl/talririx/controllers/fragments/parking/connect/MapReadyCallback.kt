package nl.talririx.controllers.fragments.parking.connect

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class MapReadyCallback(private val fragment: ParkingSessionDetailsFragment) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        // The map is stored before initMap runs, because that step reads fragment.map.
        fragment.map = googleMap
        ParkingSessionDetailsFragment.initMap(fragment)
    }

}
