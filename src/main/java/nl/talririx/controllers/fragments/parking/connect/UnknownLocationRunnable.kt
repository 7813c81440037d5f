/*
 * Runnable that shows the session fragment's unknown-location message when it was built with a
 * null parking location, and hides it otherwise; the fragment's view must exist when it runs.
 */
package nl.talririx.controllers.fragments.parking.connect

import android.view.View
import android.widget.TextView
import nl.talririx.ViewIds
import nl.talririx.services.parking.model.common.Parking4411Location

class UnknownLocationRunnable(private val fragment: ParkingSessionDetailsFragment, private val location: Parking4411Location?) : Runnable {

    override fun run() {
        fragment.view!!.findViewById<TextView>(ViewIds.unknownLocationError)!!.visibility = when (location) {
            null -> View.VISIBLE // Parking location not found, show unknown location message
            else -> View.GONE
        }
    }

}
