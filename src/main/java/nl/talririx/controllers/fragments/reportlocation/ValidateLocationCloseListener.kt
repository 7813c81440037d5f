/*
 * Close button of the waiting screen: reports resultCancel to the activity before finishing it,
 * ending the search without a location.
 */
package nl.talririx.controllers.fragments.reportlocation

import android.view.View

import nl.talririx.controllers.activities.retrieve.RetrieveLocationAndDirectionActivity

class ValidateLocationCloseListener(val fragment: ValidateLocationFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment!!.activity as RetrieveLocationAndDirectionActivity

        activity.reportResult(RetrieveLocationAndDirectionActivity.resultCancel)

        activity.finish()
    }
}
