/*
 * Timer task that fires when no usable location arrived in time: it replaces the waiting screen
 * with the invalid-location fragment and reports resultNone to the activity.
 */
package nl.talririx.controllers.fragments.reportlocation

import java.util.TimerTask

import nl.talririx.controllers.activities.retrieve.RetrieveLocationAndDirectionActivity

internal class DirectionTimeoutTask(val fragment: ValidateLocationFragment) : TimerTask() {

    override fun run() {
        val activity: RetrieveLocationAndDirectionActivity = fragment.activity as RetrieveLocationAndDirectionActivity

        activity.setFragmentVisible(InvalidLocationFragment(), false)

        (fragment.activity as RetrieveLocationAndDirectionActivity).reportResult(RetrieveLocationAndDirectionActivity.resultNone)
    }

}
