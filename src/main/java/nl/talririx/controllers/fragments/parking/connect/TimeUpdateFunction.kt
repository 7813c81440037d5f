/*
 * Timer tick handler that writes the elapsed time into the session details views as given, so
 * hours "1", minutes "05" and seconds "09" become "1:05" and "09". If either view lookup fails, it
 * stops fragment.timer instead of writing.
 */
package nl.talririx.controllers.fragments.parking.connect

import nl.talririx.ViewIds
import nl.talririx.views.nightmode.NightmodeTextView

class TimeUpdateFunction(private val fragment: ParkingSessionDetailsFragment) : (String, String, String) -> Unit {

    override fun invoke(hours: String, minutes: String, seconds: String) {
        // Views are gone once the fragment's view is destroyed; the timer is stopped then
        val hoursMinutesView = fragment.view?.findViewById<NightmodeTextView>(ViewIds.hoursMinutesTv)
        val secondsView = fragment.view?.findViewById<NightmodeTextView>(ViewIds.secondsTv)
        if ((hoursMinutesView != null) && (secondsView != null)) {
            hoursMinutesView.text = "$hours:$minutes"
            secondsView.text = seconds
        } else {
            fragment.timer.stop()
        }
    }

}
