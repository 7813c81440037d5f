/*
 * Clears the 0-100 sprint time once the user confirms a clear dialog at position 0, then blanks
 * its label and hides the reset icon.
 */
package nl.talririx.controllers.fragments.statistics

import android.view.View
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.views.nightmode.NightmodeTextView

class ZeroToHundredResetListener(private val parent: StatisticsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Without a context no dialog is shown and nothing changes.
        parent.context?.let {
            // Show a clear dialog
            StatisticsFragment.showClearDialog(parent, it, parent.getString(R.string.top_0_100_sprint), 0, {
                // Statistics screen callback
                val zeroToHundredTxt = parent.view!!.findViewById<NightmodeTextView>(ViewIds.zeroToHundredTxt)
                zeroToHundredTxt.text = "-"
                // StatisticsResetClickListener reads this flag to call updateStatistic(0) when
                // editing ends.
                StatisticsFragment.setDialogShown(parent, true)
                // Hide reset view
                view.visibility = View.GONE
            })
        }
    }

}
