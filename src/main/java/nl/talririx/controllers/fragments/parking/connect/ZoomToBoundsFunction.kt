/*
 * Animates the fragment's map so that the user and parking locations both fit, with 160 pixels of
 * padding; returns null when no map is ready and Unit after starting the animation.
 */
package nl.talririx.controllers.fragments.parking.connect

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import nl.talririx.fmcore.geohash.toLatLng

class ZoomToBoundsFunction(private val fragment: ParkingSessionDetailsFragment) : () -> Unit? {

    override fun invoke(): Unit? {
        val map = fragment.map ?: return null

        // Ensure both current location and parking location are visible on map
        val bounds = LatLngBounds.Builder()
        bounds.include(fragment.userLocation.toLatLng())
        bounds.include(fragment.parkingLocation?.toLatLng())

        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 160))
        return Unit;
    }

}
