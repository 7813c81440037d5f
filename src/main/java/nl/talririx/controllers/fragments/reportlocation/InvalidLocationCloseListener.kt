/*
 * Close button of the invalid-location screen: finishes the host activity and then reports
 * resultCancel to it, giving up the location search.
 */
package nl.talririx.controllers.fragments.reportlocation

import android.view.View

import nl.talririx.controllers.activities.retrieve.RetrieveLocationAndDirectionActivity

class InvalidLocationCloseListener(val fragment: InvalidLocationFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity: RetrieveLocationAndDirectionActivity = fragment.activity as RetrieveLocationAndDirectionActivity

        activity.finish()

        activity.reportResult(RetrieveLocationAndDirectionActivity.resultCancel)
    }
}
