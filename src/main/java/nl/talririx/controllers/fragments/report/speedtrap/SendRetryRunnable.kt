/*
 * Runnable given to startProgress on non-motorway roads, where no direction is chosen; when run,
 * it calls submitReport on the host ReportSpeedTrapActivity.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity

class SendRetryRunnable(private val fragment: ReportSpeedTrapDirectionFragment) : Runnable {
    override fun run() {
        (fragment.activity as ReportSpeedTrapActivity).submitReport()
    }
}
