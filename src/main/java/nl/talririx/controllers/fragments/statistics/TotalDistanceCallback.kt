package nl.talririx.controllers.fragments.statistics

import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.views.nightmode.NightmodeTextView
import rx.functions.Action1

// Total distance callback, updates the statistics screen
class TotalDistanceCallback(private val fragment: StatisticsFragment) : Action1<Int> {

    /**
     * distance is inserted as a plain integer string without conversion. A value of 0 produces the
     * text that StatisticsClickListener treats as empty.
     */
    override fun call(distance: Int) {
        // Show the distance in kilometres
        (fragment.view!!.findViewById<NightmodeTextView>(ViewIds.totalDistanceTxt)).text =
                String.format(fragment.getString(R.string.common_length_km), distance.toString())
    }

}
