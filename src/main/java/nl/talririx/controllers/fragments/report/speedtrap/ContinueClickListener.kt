/*
 * Handles the continue button of the manual speed step: when the fragment holds a valid speed, it
 * passes that speed to the report activity and opens the direction step; otherwise the tap does
 * nothing.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.view.View

import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity
import nl.talririx.fragment.FragmentHelper

class ContinueClickListener(val fragment: SpeedTrapManualFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = (fragment.activity as ReportSpeedTrapActivity)

        // Do we have a valid value?
        if (fragment.hasValidSpeed) {
            // Set normalized speed in activity
            activity.setHmpValue(fragment.speed)

            FragmentHelper.showFragment(activity, ReportSpeedTrapDirectionFragment())
        }
    }
}
