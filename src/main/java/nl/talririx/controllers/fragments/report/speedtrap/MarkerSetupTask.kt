/*
 * Shows the history entry at the given index. It stores the entry as the owner's current location
 * and moves the camera to it, using that location's bearing and the owner's zoom level. It then
 * replaces the old marker with a new pin, titled with the distance from the device's last known
 * position. If LocationState has no location, the old marker is removed, no new one is added, and
 * updateUi is skipped.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MarkerOptions
import be.landeto.touringmobilis.R
import nl.talririx.fmcore.geohash.toLatLng
import nl.talririx.fmcore.state.LocationState

class MarkerSetupTask(
        private val owner: AutomaticReportFragment,
        private val index: Int
) : Runnable {

    override fun run() {
        owner.currentLocation = owner.selectLocation(index)
        val latlng = if (owner.currentLocation != null) owner.currentLocation!!.toLatLng() else null
        AutomaticReportFragment.moveCamera(owner, CameraPosition.builder().bearing(owner.currentLocation!!.bearing).target(latlng).zoom(owner.zoomLevel).build())
        owner.marker?.remove()
        val myLocation = LocationState.getLocation() ?: return
        owner.marker = owner.map?.addMarker(MarkerOptions().position(latlng!!)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobiele_flitser))
                .title(owner.formatDistance(myLocation, owner.currentLocation!!)))
        owner.marker?.showInfoWindow()
        owner.updateUi()
    }

}
