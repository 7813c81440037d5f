/*
 * Confirms the selected spot: passes the owner fragment's current location to the report activity,
 * then opens ReportSpeedTrapDirectionFragment.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.view.View
import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity
import nl.talririx.fragment.FragmentHelper

class ReportClickListener(
        private val owner: MapReadyCallback
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = owner.owner.activity as ReportSpeedTrapActivity
        activity.setLocation(owner.owner.currentLocation)
        FragmentHelper.showFragment(activity, ReportSpeedTrapDirectionFragment())
    }

}
