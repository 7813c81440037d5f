/*
 * Rx location handler that stores a new user position and refreshes the markers only when it lies
 * more than 5 metres from the stored one.
 */
package nl.talririx.controllers.fragments.parking.connect

import android.location.Location
import rx.functions.Action1

class UserLocationCallback<T>(private val fragment: ParkingSessionDetailsFragment) : Action1<T> {

    override fun call(t: T) {
        val location = t as Location
        if (location.distanceTo(fragment.userLocation) > 5F) {
            fragment.userLocation = location
            fragment.updateMarkers()
        }
    }

}
