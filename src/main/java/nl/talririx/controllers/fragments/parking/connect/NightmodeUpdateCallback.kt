/*
 * Receives night-mode changes from an Rx stream and restyles the fragment's map to match; the
 * value is cast to Boolean, and nothing happens without a context or map.
 */
package nl.talririx.controllers.fragments.parking.connect

import nl.talririx.extensions.applyMapStyle
import rx.functions.Action1

class NightmodeUpdateCallback<T>(private val fragment: ParkingSessionDetailsFragment) : Action1<T> {

    override fun call(t: T) {
        val nightmodeActive = t as Boolean
        fragment.context?.also { context ->
            fragment.map?.also { map ->
                map.applyMapStyle(context, nightmodeActive)
            }
        }
    }

}
