/*
 * Shows a thank-you screen once a report is done: a progress bar grows horizontally from nothing
 * to full width over five seconds, and a timer finishes the host activity when that time runs out.
 * A tap on the view, or the fragment stopping, also finishes the activity unless sent is true, and
 * stopping always cancels the timer. On view creation it logs one success analytics event with the
 * report type id and the session length in minutes.
 */
package nl.talririx.controllers.fragments.overview

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import be.landeto.touringmobilis.R
import nl.talririx.controllers.activities.report.ReportActivity
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.fmcore.state.HmpHistory
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class ReportThanksFragment : BaseFragment() {
    private var timer: Timer? = null
    /**
     * When true, taps are ignored and onStop leaves the activity open; the scheduled timer still
     * finishes it.
     */
    @JvmField
    internal var sent = false

    private var progressBar: View? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_report_thanks, container, false)
        progressBar = view.findViewById<View>(R.id.progressBar)
        view.setOnClickListener(ExitClickListener(this))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The animation length matches the 5000 ms timer below, so the bar reaches full width just
        // as the activity closes.
        val progressAnim = ObjectAnimator.ofFloat(progressBar, "scaleX", 0f, 1.0f)
        progressAnim.duration = 5000
        progressAnim.interpolator = LinearInterpolator()
        progressAnim.start()

        timer = Timer()
        timer!!.schedule(ExitTimerTask(this), 5000)

        // The difference is made absolute and truncated to whole minutes; for example, 150000 ms
        // gives 2.
        val sessionTimeMinutes = TimeUnit.MILLISECONDS.toMinutes(Math.abs(System.currentTimeMillis() - HmpHistory.getLastTimestamp()))

        // This cast throws if the fragment is hosted by any other activity.
        val reportActivity = activity as ReportActivity
        val report = reportActivity.reportType

        // With no report type this is null, and the logged parameter becomes the text "null".
        val reportTypeId = report?.typeId

        logEventWithParams("report - send - success", AnalyticsParam("typeId", reportTypeId.toString()),
                AnalyticsParam("sessionTimeMinutes", sessionTimeMinutes.toString()))
    }

    override fun onStop() {
        super.onStop()

        if (timer != null)
            timer!!.cancel()

        if (!sent) {
            activity?.finish()
        }
    }

    override fun getTitle(): String {
        return ""
    }


    internal class ExitTimerTask(private val fragment: ReportThanksFragment) : TimerTask() {
        override fun run() {
            fragment.activity?.finish()
        }
    }

    internal class ExitClickListener(private val fragment: ReportThanksFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            if (fragment.sent) return
            fragment.activity?.finish()
        }
    }
}
