/*
 * Animates the owner's map to the given camera position over 150 milliseconds, with no completion
 * callback; does nothing while the map is unset.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition

class MoveCameraTask(
        private val owner: AutomaticReportFragment,
        private val position: CameraPosition
) : Runnable {

    override fun run() {
        owner.map?.animateCamera(CameraUpdateFactory.newCameraPosition(position), 150, null)
    }

}
