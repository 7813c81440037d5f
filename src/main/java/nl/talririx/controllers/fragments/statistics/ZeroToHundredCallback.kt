package nl.talririx.controllers.fragments.statistics

import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.views.nightmode.NightmodeTextView
import rx.functions.Action1

// Zero to hundred callback, updates the statistics screen
class ZeroToHundredCallback(private val fragment: StatisticsFragment) : Action1<Long> {

    /**
     * time is in milliseconds, and zero or negative shows "-". Example: 8450 shows "8.45".
     */
    override fun call(time: Long) {
        // Show the time in seconds if there is one, or a placeholder
        (fragment.view!!.findViewById<NightmodeTextView>(ViewIds.zeroToHundredTxt)).text =
                if (time > 0) fragment.getString(R.string.x_sec, (time / 1000.0).toString()) else "-"
    }

}
