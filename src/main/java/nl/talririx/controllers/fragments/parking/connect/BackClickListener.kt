/*
 * Click listener that finishes the session fragment's host activity, doing nothing when the
 * fragment is detached.
 */
package nl.talririx.controllers.fragments.parking.connect

import android.view.View

class BackClickListener(private val fragment: ParkingSessionDetailsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.activity?.finish()
    }

}
