/*
 * Consumes real-time location updates for the validation screen, and null updates are ignored.
 * When the activity needs a direction, fixes without a bearing only change the message, and the
 * search continues. An accepted fix cancels the timeout, is returned as the activity result and
 * ends the activity.
 */
package nl.talririx.controllers.fragments.reportlocation

import android.app.Activity
import android.content.Intent
import android.location.Location

import be.landeto.touringmobilis.R

import nl.talririx.controllers.activities.report.ReportActivity
import nl.talririx.controllers.activities.retrieve.RetrieveLocationAndDirectionActivity
import nl.talririx.fmcore.state.LocationState

import rx.functions.Action1

class LocationReceiver<T>(val fragment: ValidateLocationFragment): Action1<Location> {

    @Suppress("PLUGIN_WARNING")
    override fun call(location: Location?) {
        location?.let {
            // Only the first fix is stored; later ones do not replace it.
            if (LocationState.getLocation() == null) {
                LocationState.setLocation(it)
            }

            // If we want directions, we need a bearing
            val activity: RetrieveLocationAndDirectionActivity = fragment!!.activity as RetrieveLocationAndDirectionActivity
            if (activity.validateDirection && !it.hasBearing()) {
                fragment.infoView?.setText(R.string.report_determining_direction)
                // The timer keeps running, so if no bearing arrives, the timeout task shows the
                // error screen.
                return
            }

            // Valid location found...
            fragment.timeoutTimer?.cancel()

            (fragment!!.activity as RetrieveLocationAndDirectionActivity).let { resultActivity ->
                val returnIntent = Intent()
                returnIntent.putExtra(ReportActivity.validLocationKey, it)
                resultActivity.setResult(Activity.RESULT_OK, returnIntent)
                resultActivity.finish()

                resultActivity.reportResult(RetrieveLocationAndDirectionActivity.resultSuccess)
            }
        }
    }
}
