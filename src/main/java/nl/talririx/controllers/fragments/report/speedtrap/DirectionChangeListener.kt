/*
 * Turns a direction choice into report data on ReportSpeedTrapActivity. It then shows the send
 * button and either starts its countdown (first choice) or stops it (later choices).
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.view.View
import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity
import nl.talririx.views.OnEventListener
import nl.talririx.views.ReportDirection

class DirectionChangeListener(val fragment: ReportSpeedTrapDirectionFragment) : OnEventListener {

    override fun onEvent(reportDirection: ReportDirection) {

        (fragment.activity as ReportSpeedTrapActivity).apply {

            // The value type picks the case. A road option with value "A - B" stores its id as
            // trapSpeed. A bearing of 90 becomes setPathRange(90, null). Both directions, [90,
            // 270], become setPathRange(90, 270).
            when (reportDirection.reportValue) {
                is String -> trapSpeed = reportDirection.id
                is Int -> setPathRange(reportDirection.reportValue as Int, null)
                is IntArray -> setPathRange((reportDirection.reportValue as IntArray)[0], (reportDirection.reportValue as IntArray)[1])
            }
        }

        fragment.sendButton?.visibility = View.VISIBLE

        // pendingSend starts true, so only the first choice starts progress with a submitting
        // runnable; any later choice stops the progress instead.
        if (fragment.pendingSend) {
            fragment.sendButton?.startProgress(SendCompletedRunnable(this))
            fragment.pendingSend = false

        } else {
            fragment.sendButton?.stopProgress()
        }
    }
}
