/*
 * Ends edit mode on the statistics screen. It hides the reset icons and the clicked button and
 * brings back the share and reset buttons. It then sends an update for each statistic cleared
 * during the session, clears the flags and drops the grayed-out colors.
 */
package nl.talririx.controllers.fragments.statistics

import android.view.View
import android.widget.TextView
import nl.talririx.ViewIds
import nl.talririx.views.nightmode.NightmodeChronometer
import nl.talririx.views.nightmode.NightmodeImageView
import nl.talririx.views.nightmode.NightmodeTextView

class StatisticsResetClickListener(private val fragment: StatisticsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Hide all reset features
        (fragment.view!!.findViewById<NightmodeImageView>(ViewIds.resetHighestSpeed)).visibility = View.GONE
        (fragment.view!!.findViewById<NightmodeImageView>(ViewIds.resetTotalDistance)).visibility = View.GONE
        (fragment.view!!.findViewById<NightmodeImageView>(ViewIds.resetTripTime)).visibility = View.GONE
        (fragment.view!!.findViewById<NightmodeImageView>(ViewIds.resetZeroToHundred)).visibility = View.GONE
        view.visibility = View.GONE
        // Show the reset and share buttons
        (fragment.view!!.findViewById<TextView>(ViewIds.statisticsShareBtn)).visibility = View.VISIBLE
        (fragment.view!!.findViewById<TextView>(ViewIds.statisticsResetBtn)).visibility = View.VISIBLE
        // Update statistics if necessary
        if (StatisticsFragment.isDialogShown(fragment)) {
            // Each flag is set by one reset listener and maps to the position that listener passes
            // to its clear dialog: dialogShown to 0 (sprint), facebookLoginPending to 3 (speed),
            // profileLoaded to 4 (distance) and statisticsLoading to 5 (trip time). Several flags
            // can be set in one session, giving several updates.
            StatisticsFragment.updateStatistic(0)
        }
        if (StatisticsFragment.isFacebookLoginPending(fragment)) {
            StatisticsFragment.updateStatistic(3)
        }
        if (StatisticsFragment.isProfileLoaded(fragment)) {
            StatisticsFragment.updateStatistic(4)
        }
        if (StatisticsFragment.isStatisticsLoading(fragment)) {
            StatisticsFragment.updateStatistic(5)
        }
        // Clear flags
        StatisticsFragment.setDialogShown(fragment, false)
        // The flags are cleared only after the checks above. Clearing them earlier would skip the
        // updates, and leaving them set would repeat the updates on the next save.
        StatisticsFragment.setFacebookLoginPending(fragment, false)
        StatisticsFragment.setProfileLoaded(fragment, false)
        StatisticsFragment.setStatisticsLoading(fragment, false)
        // Reset the colors to their regular variant
        if (fragment.context != null) {
            (fragment.view!!.findViewById<NightmodeTextView>(ViewIds.highestSpeedTxt)).setTextColorOverride(null)
            (fragment.view!!.findViewById<NightmodeTextView>(ViewIds.totalDistanceTxt)).setTextColorOverride(null)
            (fragment.view!!.findViewById<NightmodeTextView>(ViewIds.zeroToHundredTxt)).setTextColorOverride(null)
            (fragment.view!!.findViewById<NightmodeChronometer>(ViewIds.tripTimeChrono)).setOverrideColor(null)
        }
    }

}
