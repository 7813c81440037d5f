package nl.talririx.controllers.fragments.statistics

import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.views.nightmode.NightmodeTextView
import rx.functions.Action1

// Highest speed callback, updates the statistics screen
class HighestSpeedCallback(private val fragment: StatisticsFragment) : Action1<Int> {

    /**
     * Zero or negative speed shows "-". Example: 132 shows "132" followed by the speed unit text.
     */
    override fun call(speed: Int) {
        // Show the speed if there is one, or a placeholder
        (fragment.view!!.findViewById<NightmodeTextView>(ViewIds.highestSpeedTxt)).text =
                if (speed > 0) "$speed ${fragment.getString(R.string.view_statistics_speed_metric)}" else "-"
    }

}
