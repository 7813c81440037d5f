/*
 * Sets up the map once it is ready and connects the report screen to it. The camera starts at the
 * last known position, and gestures and on-map controls are turned off. The owner's location
 * history is taken from the activity's gpsPath, and the three buttons get listeners that reach the
 * fragment through this callback's owner. Finally it shows the entry at the current selectedIndex
 * and refreshes the UI.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity
import nl.talririx.controllers.map.MarkerInfoWindowAdapter
import nl.talririx.fmcore.state.LocationState

class MapReadyCallback(
        val owner: AutomaticReportFragment,
        private val listener: MarkerInfoWindowAdapter
) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        owner.map = googleMap
        // The camera is moved only when LocationState has a position; otherwise the map keeps its
        // default view.
        LocationState.getLatLng()?.let {
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
                    it,
                    owner.zoomLevel
            )))
        }
        googleMap.setInfoWindowAdapter(listener)
        googleMap.isMyLocationEnabled = true
        // With gestures off, the user cannot pan or zoom, so the view changes only through this
        // screen's camera calls.
        googleMap.uiSettings.setAllGesturesEnabled(false)
        googleMap.uiSettings.isZoomControlsEnabled = false
        googleMap.uiSettings.isCompassEnabled = false
        googleMap.uiSettings.isMyLocationButtonEnabled = false

        val activity = owner.activity as ReportSpeedTrapActivity
        owner.previousLocations = activity.gpsPath

        owner.nextButton?.setOnClickListener(DecrementClickListener(this))
        owner.previousButton?.setOnClickListener(IncrementClickListener(this))
        owner.continueButton?.setOnClickListener(ReportClickListener(this))

        AutomaticReportFragment.showLocationAt(owner, owner.selectedIndex)
        owner.updateUi()
    }

}
