/*
 * Puts the statistics screen into edit mode. Each statistic gets a reset icon only if its label
 * shows a value, and the save button replaces the reset and share buttons. Each reset icon gets
 * the listener that clears its statistic, and the values are grayed out.
 * StatisticsResetClickListener undoes these view changes when editing ends.
 */
package nl.talririx.controllers.fragments.statistics

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.views.nightmode.NightmodeChronometer
import nl.talririx.views.nightmode.NightmodeImageView
import nl.talririx.views.nightmode.NightmodeTextView

class StatisticsClickListener(private val fragment: StatisticsFragment) : View.OnClickListener {

    /**
     * A statistic counts as empty when its label equals its placeholder: "-" for speed, trip time
     * and sprint, and the common_length_km string formatted with "0" for distance. For example, a
     * distance label written by TotalDistanceCallback for 0 matches that placeholder, so its reset
     * icon stays hidden, while a label for 12 shows it. Listeners are attached again on every
     * click, so each entry into edit mode replaces the previous ones.
     */
    override fun onClick(view: View) {
        // Show the reset icons of the statistics that have a value
        (fragment.view!!.findViewById<NightmodeImageView>(ViewIds.resetHighestSpeed))
                .visibility = if (!((fragment.view!!.findViewById<NightmodeTextView>(ViewIds.highestSpeedTxt))).text.equals("-")) View.VISIBLE else View.GONE
        (fragment.view!!.findViewById<NightmodeImageView>(ViewIds.resetTotalDistance))
                .visibility = if (!((fragment.view!!.findViewById<NightmodeTextView>(ViewIds.totalDistanceTxt))).text.equals(fragment.getString(R.string.common_length_km, "0"))) View.VISIBLE else View.GONE
        (fragment.view!!.findViewById<NightmodeImageView>(ViewIds.resetTripTime))
                .visibility = if (!((fragment.view!!.findViewById<NightmodeChronometer>(ViewIds.tripTimeChrono))).text.equals("-")) View.VISIBLE else View.GONE
        (fragment.view!!.findViewById<NightmodeImageView>(ViewIds.resetZeroToHundred))
                .visibility = if (!((fragment.view!!.findViewById<NightmodeTextView>(ViewIds.zeroToHundredTxt))).text.equals("-")) View.VISIBLE else View.GONE

        // Show the save button, hide the reset and share buttons
        (fragment.view!!.findViewById<TextView>(ViewIds.statisticsSaveBtn))
                .visibility = View.VISIBLE
        (fragment.view!!.findViewById<TextView>(ViewIds.statisticsResetBtn))
                .visibility = View.GONE
        (fragment.view!!.findViewById<TextView>(ViewIds.statisticsShareBtn))
                .visibility = View.GONE

        // Set the click listeners of the reset images to an actual listener
        (fragment.view!!.findViewById<NightmodeImageView>(ViewIds.resetHighestSpeed))
                .setOnClickListener(HighestSpeedResetListener(fragment))
        (fragment.view!!.findViewById<NightmodeImageView>(ViewIds.resetTotalDistance))
                .setOnClickListener(TotalDistanceResetListener(fragment))
        (fragment.view!!.findViewById<NightmodeImageView>(ViewIds.resetTripTime))
                .setOnClickListener(TripTimeResetListener(fragment))
        (fragment.view!!.findViewById<NightmodeImageView>(ViewIds.resetZeroToHundred))
                .setOnClickListener(ZeroToHundredResetListener(fragment))

        // Set the text color to a grayed out variation
        fragment.context?.let {
            // StatisticsResetClickListener clears these override colors again by passing null;
            // with no context the values keep their normal color.
            ContextCompat.getColor(it, R.color.primaryTextColorGrayed).let {
                (fragment.view!!.findViewById<NightmodeTextView>(ViewIds.highestSpeedTxt)).setTextColorOverride(it)
                (fragment.view!!.findViewById<NightmodeTextView>(ViewIds.totalDistanceTxt)).setTextColorOverride(it)
                (fragment.view!!.findViewById<NightmodeTextView>(ViewIds.zeroToHundredTxt)).setTextColorOverride(it)
                (fragment.view!!.findViewById<NightmodeChronometer>(ViewIds.tripTimeChrono)).setOverrideColor(it)
            }
        }
    }

}
