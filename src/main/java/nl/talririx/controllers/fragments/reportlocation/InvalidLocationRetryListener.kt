/*
 * Retry button of the error screen: puts a fresh validation fragment in place, whose onStart
 * restarts the location subscription and timeout, then reports resultRetry.
 */
package nl.talririx.controllers.fragments.reportlocation

import android.view.View

import nl.talririx.controllers.activities.retrieve.RetrieveLocationAndDirectionActivity

class InvalidLocationRetryListener(val fragment: InvalidLocationFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity: RetrieveLocationAndDirectionActivity = fragment.activity as RetrieveLocationAndDirectionActivity

        activity.setFragmentVisible(ValidateLocationFragment(), false)

        activity.reportResult(RetrieveLocationAndDirectionActivity.resultRetry)
    }
}
