/*
 * Finishes ReportOtherActivity with RESULT_OK and an Intent carrying the location, an optional
 * bearing and the free text under ReportActivity's keys, so whichever screen started it can read
 * them.
 */
package nl.talririx.controllers.fragments.report.other

import android.app.Activity
import android.content.Intent
import android.view.View
import nl.talririx.controllers.activities.report.ReportActivity
import nl.talririx.controllers.activities.report.ReportOtherActivity

class SendClickListener(private val fragment: ReportOtherValidationFragment) : View.OnClickListener {

    override fun onClick(v: View?) {

        val activity = fragment.activity as ReportOtherActivity

        Intent().apply {

            putExtra(ReportActivity.reportLocationKey, activity.location)
            // A null location counts as having no bearing, so the bearing extra is added only when
            // the location reports one.
            if (activity.location?.hasBearing() ?: false) {
                // toInt truncates, e.g. a bearing of 123.7 is sent as 123.
                putExtra(ReportActivity.reportBearing1Key, activity.location?.bearing?.toInt())
            }
            putExtra(ReportActivity.reportFreeTextKey, activity.reportText)
            // The result is set before finish so that it is delivered with the closing activity.
            activity.setResult(Activity.RESULT_OK, this)
            activity.finish()
        }
    }
}
