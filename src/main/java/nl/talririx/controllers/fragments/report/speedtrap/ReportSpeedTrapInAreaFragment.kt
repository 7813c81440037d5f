/*
 * Shows the road the user is currently on and sends a speed trap report for it through the hosting
 * ReportSpeedTrapActivity, which every lifecycle method casts its activity to. Road name and
 * location are read once from the shared navigation and location state. When no road name is
 * known, onStart reverse-geocodes the current fix on a background thread and RoadLookupRunnable
 * writes the result back on the UI thread. The report is sent from sendReport, reached either by
 * tapping the send button or through the runnable handed to the button's progress in onStart,
 * which onStop stops again.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import java.io.IOException
import nl.talririx.controllers.activities.report.ReportInAreaActivity
import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.fmcore.state.LocationState
import nl.talririx.fmcore.state.NavigationState
import nl.talririx.fmcore.views.ProgressButton
import nl.talririx.logging.TagLogger
import org.jetbrains.anko.doAsync

class ReportSpeedTrapInAreaFragment : BaseFragment() {

    /**
     * Fix captured in onCreate; sendReport fills it from LocationState if it is still null.
     */
    private var location: Location? = null

    /**
     * Road name shown and reported; set in onCreate and replaced by the reverse-geocode result,
     * which can be an empty string.
     */
    internal var road: String? = null

    /**
     * Null until onCreateView; written on the UI thread by onStart and RoadLookupRunnable.
     */
    internal var contentView: TextView? = null

    private var sendButton: ProgressButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Road and location are captured once here. sendReport submits these captured values,
        // taking the current fix only when no location was captured.
        this.road = NavigationState.getRoadName()
        this.location = LocationState.getLocation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_report_speed_trap_nl_in_area, container, false)

        contentView = view.findViewById<View>(R.id.content) as TextView?

        if (contentView != null) {
            val text: String
            // Only a non-empty captured road leads to text here, and that text is read again from
            // NavigationState at this point.
            if (this.road != null && this.road!!.isNotEmpty()) {
                text = NavigationState.getRoadName()

            } else {
                text = ""
            }

            contentView!!.text = text
        }

        sendButton = view.findViewById<View>(R.id.sendButton) as ProgressButton

        if (sendButton != null) {
            // The button's timeout comes from the value shared with ReportInAreaActivity.
            sendButton!!.setTimeout(ReportInAreaActivity.timeout)
            sendButton!!.setOnClickListener(SendClickListener(this))
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        (activity as ReportSpeedTrapActivity).setManualVisible(true)

        // A known road is shown directly, so the geocoder runs only when the captured road is null
        // or empty.
        if (this.road != null && this.road!!.isNotEmpty()) {
            contentView?.text = this.road

        } else {
            // Look up the current road in the background
            doAsync {
                try {
                    val currentLocation = LocationState.getLocation()
                    if (currentLocation != null) {
                        // Asks for up to 3 candidate addresses for the current fix; Geocoder
                        // blocks while it works, which is why this runs inside doAsync.
                        val reverseGeocodes = Geocoder(context!!).getFromLocation(currentLocation.latitude, currentLocation.longitude, 3)
                        // orEmpty turns a null result into an empty list, for which
                        // firstThoroughfare yields an empty string; the update is posted to the UI
                        // thread because views must not be touched from the background.
                        activity!!.runOnUiThread(RoadLookupRunnable(this@ReportSpeedTrapInAreaFragment, reverseGeocodes.orEmpty()))
                    }
                } catch (ex: IOException) {
                    // Geocoder failures such as a missing network are only logged, and the road
                    // stays unknown.
                    TagLogger.logError(this, "Exception getting current road: " + ex)

                }
            }
        }

        // Passes SendRunnable to the button's progress, a second path to sendReport beside the
        // click listener.
        sendButton?.startProgress(SendRunnable(this))
    }

    /**
     * Fills the activity's report from the values captured in onCreate and submits it. Returns
     * without submitting when no location is known. The bearing is truncated, e.g. 271.8 becomes
     * 271, and no hmp value is sent.
     */
    internal fun sendReport() {
        if (this.location == null) {
            this.location = LocationState.getLocation()
        }
        val location = this.location ?: return
        (activity as ReportSpeedTrapActivity).confirmed = true
        (activity as ReportSpeedTrapActivity).setLocation(location)
        (activity as ReportSpeedTrapActivity).setPathRange(java.lang.Float.valueOf(location.bearing)!!.toInt(), null)
        (activity as ReportSpeedTrapActivity).setRoadName(this.road)
        (activity as ReportSpeedTrapActivity).setHmpValue(null)

        (activity as ReportSpeedTrapActivity).submitReport()
    }

    override fun onStop() {
        super.onStop()
        (activity as ReportSpeedTrapActivity).setManualVisible(false)

        // Stops the progress started in onStart.
        sendButton?.stopProgress()
    }

    /**
     * Runs on the UI thread with the geocoder results, stores the first thoroughfare as the
     * fragment's road and shows it only when it is not empty.
     */
    class RoadLookupRunnable
    /**
     * Constructor
     *
     * @param reverseGeocodes A List of possible addresses resulting from reverse geocoding operation
     */
    constructor(private val fragment: ReportSpeedTrapInAreaFragment, private val reverseGeocodes: List<Address>) : Runnable {

        override fun run() {
            fragment.road = firstThoroughfare(reverseGeocodes)
            if (fragment.road != null && !fragment.road!!.isEmpty()) {
                fragment.contentView?.text = fragment.road.toString()
            }
        }
    }

    companion object {
        @JvmStatic
        fun firstThoroughfare(addresses: List<Address>): String {
            for (address in addresses) {
                if (address.thoroughfare != null) {
                    return address.thoroughfare
                }
            }
            return ""
        }
    }

    private class SendRunnable(private val fragment: ReportSpeedTrapInAreaFragment) : Runnable {
        override fun run() {
            fragment.sendReport()
        }
    }

    private class SendClickListener(private val fragment: ReportSpeedTrapInAreaFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.sendReport()
        }
    }

    override fun getTitle() = ""

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
