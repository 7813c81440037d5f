/*
 * Forwards a tap on the speed-trap send button straight to submitReport on the host
 * ReportSpeedTrapActivity.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.view.View
import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity

class ActivitySendClickListener(private val fragment: ReportSpeedTrapDirectionFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        (fragment.activity as ReportSpeedTrapActivity).submitReport();
    }
}
