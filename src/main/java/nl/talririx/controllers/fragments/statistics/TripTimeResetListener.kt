/*
 * Clears the trip time once the user confirms a clear dialog at position 5. It stops and blanks
 * the chronometer and sets the statisticsLoading flag that StatisticsResetClickListener reads.
 */
package nl.talririx.controllers.fragments.statistics

import android.view.View
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.views.nightmode.NightmodeChronometer

class TripTimeResetListener(private val parent: StatisticsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        parent.context?.let {
            // Show a clear dialog
            StatisticsFragment.showClearDialog(parent, it, parent.getString(R.string.trip_time), 5, {
                // Statistics screen callback
                val tripTimeChrono = (parent.view!!.findViewById<NightmodeChronometer>(ViewIds.tripTimeChrono))
                // Stopping first keeps the tick listener from writing over the "-" placeholder.
                tripTimeChrono.stop()
                tripTimeChrono.text = "-"
                StatisticsFragment.setStatisticsLoading(parent, true)
                // Hide reset view
                view.visibility = View.GONE
            })
        }
    }

}
