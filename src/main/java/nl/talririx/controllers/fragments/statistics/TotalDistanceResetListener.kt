/*
 * Clears the total distance once the user confirms a clear dialog at position 4, then blanks its
 * label and hides the reset icon.
 */
package nl.talririx.controllers.fragments.statistics

import android.view.View
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.views.nightmode.NightmodeTextView

class TotalDistanceResetListener(private val parent: StatisticsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Without a context no dialog is shown and nothing changes.
        parent.context?.let {
            // Show a clear dialog
            StatisticsFragment.showClearDialog(parent, it, parent.getString(R.string.total_distance_traveled), 4, {
                // Statistics screen callback
                val totalDistanceTxt = (parent.view!!.findViewById<NightmodeTextView>(ViewIds.totalDistanceTxt))
                totalDistanceTxt.text = "-"
                // StatisticsResetClickListener reads this flag to call updateStatistic(4) when
                // editing ends.
                StatisticsFragment.setProfileLoaded(parent, true)
                // Hide reset view
                view.visibility = View.GONE
            })
        }
    }

}
