/*
 * Applies a chosen passed hmp to the report activity, copying its hectometer, road name and
 * direction, then opens ReportSpeedTrapDirectionFragment.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity
import nl.talririx.fmcore.data.common.SortOrder
import nl.talririx.fmcore.state.PassedHmp
import nl.talririx.fragment.FragmentHelper

class SpeedTrapDataUpdater(
        private val fragment: RoadPickerFragment,
        private val roadInfo: PassedHmp?
) : Runnable {

    override fun run() {
        val activity = fragment.activity as ReportSpeedTrapActivity
        activity.hmpValue = roadInfo?.hmp?.hectometer
        activity.roadName = roadInfo?.hmp?.roadName
        // A null roadInfo leaves the hmp value and road name null and sets the direction to
        // SortOrder.UNKNOWN.
        activity.speedTrapType = roadInfo?.hmpDirection ?: SortOrder.UNKNOWN
        FragmentHelper.showFragment(activity, ReportSpeedTrapDirectionFragment())
    }

}
