/*
 * Runnable handed to the send button's startProgress on the first direction choice; when run, it
 * submits the report through the host ReportSpeedTrapActivity, reached via the listener's
 * fragment.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity

class SendCompletedRunnable(private val parent: DirectionChangeListener) : Runnable {

    override fun run() {
        (parent.fragment.activity as ReportSpeedTrapActivity).submitReport()
    }
}
