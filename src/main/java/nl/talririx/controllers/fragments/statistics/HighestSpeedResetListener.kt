/*
 * Clears the highest speed statistic once the user confirms a clear dialog at position 3, then
 * blanks its label and hides the reset icon.
 */
package nl.talririx.controllers.fragments.statistics

import android.view.View
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.views.nightmode.NightmodeTextView

class HighestSpeedResetListener(private val parent: StatisticsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Without a context no dialog is shown and nothing changes.
        parent.context?.let {
            // Show a clear dialog
            StatisticsFragment.showClearDialog(parent, it, parent.getString(R.string.top_speed), 3, {
                // Statistics screen callback
                val highestSpeedTxt = (parent.view!!.findViewById<NightmodeTextView>(ViewIds.highestSpeedTxt))
                highestSpeedTxt.text = "-"
                // StatisticsResetClickListener reads this flag to call updateStatistic(3) when
                // editing ends.
                StatisticsFragment.setFacebookLoginPending(parent, true)
                // Hide reset view
                view.visibility = View.GONE
            })
        }
    }

}
