/*
 * Shows a confirmation screen for an area-wide report, with its title and icon chosen by report
 * type, then returns the location, street name and bearing to the caller as a result Intent.
 * onCreate reads the type, location and an optional road name from the launching Intent. onStart
 * geocodes a missing street name in the background and starts the send button's progress, and
 * either its completion or a tap calls sendReport. onStop halts the progress. The companion holds
 * the progress timeout that ReportByLocationActivity also reads, plus the address helper.
 */
package nl.talririx.controllers.activities.report

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.controllers.activities.base.BaseActivity
import nl.talririx.fmcore.state.LocationState
import nl.talririx.fmcore.views.ProgressButton
import nl.talririx.util.logging.logError
import nl.talririx.models.types.ReportType
import nl.talririx.models.types.ReportTypeIntentReader
import org.jetbrains.anko.doAsync
import java.io.IOException

class ReportInAreaActivity : BaseActivity() {

    private var sendButton: ProgressButton? = null
    private var location: Location? = null
    private var streetName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_area)

        val reportType = ReportTypeIntentReader.parseReportType(intent)
        location = intent?.getParcelableExtra(ReportActivity.locationKey)

        findViewById<View>(R.id.goBack)!!.setOnClickListener {
            finish()
        }

        val reportTypeLabelTextView = findViewById<TextView>(R.id.reportTypeLabel)!!
        reportTypeLabelTextView.setText(reportType.labelRes)

        val titleTextView = findViewById<TextView>(R.id.title)!!
        // Only three report types have an area title; any other type leaves the title empty.
        when (reportType) {
            ReportType.SLIPPERY_ROAD -> titleTextView.setText(R.string.report_area_skidding)
            ReportType.BUMPY_ROAD -> titleTextView.setText(R.string.report_area_bad_road)
            ReportType.GHOST_DRIVER -> titleTextView.setText(R.string.report_area_ghost_driver)
            else -> titleTextView.setText("")
        }

        streetName = intent?.getStringExtra(ReportActivity.currentRoadKey)
        val contentTextView = findViewById<TextView>(R.id.content)!!
        if (streetName != null) {
            contentTextView.text = streetName.toString()
        }

        val iconImageView = findViewById<ImageView>(R.id.icon)!!
        iconImageView.setImageResource(reportType.iconRes)

        sendButton = findViewById(R.id.sendButton)
        sendButton?.setTimeout(timeout)
        sendButton?.setOnClickListener {
            sendReport()
        }
    }

    override fun onStart() {
        super.onStart()
        // The lookup geocodes LocationState's current location, not the location from the Intent,
        // and asks Geocoder for at most three addresses. If there is no current location, no
        // lookup is made.
        if (streetName == null) {
            doAsync {
                try {
                    val location = LocationState.getLocation()
                    if (location != null) {
                        val addresses = Geocoder(this@ReportInAreaActivity).getFromLocation(location.latitude, location.longitude, 3)
                        runOnUiThread {
                            // An address list with no thoroughfare yields an empty string rather
                            // than null, so sendReport still adds the road extra, with an empty
                            // value.
                            streetName = findThoroughfare(addresses.orEmpty())
                            findViewById<TextView>(R.id.content)!!.text = streetName
                        }
                    }
                } catch (e: IOException) {
                    logError("Exception getting current road: $e")
                }
            }
        }
        // The report is sent automatically once the button's progress completes
        sendButton?.startProgress(Runnable {
            sendReport()
        })
    }

    override fun onStop() {
        super.onStop()
        sendButton?.stopProgress()
    }

    fun sendReport() {
        val intent = Intent()
        intent.putExtra(ReportActivity.reportLocationKey, location)

        if (streetName != null) {
            intent.putExtra(ReportActivity.reportRoadKey, streetName)
        }

        // The bearing is sent every time, truncated to an int, whether or not the location has
        // one; this screen never sends a second bearing.
        intent.putExtra(ReportActivity.reportBearing1Key, location!!.bearing.toInt())

        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * Both report screens pass this shared mutable value to setTimeout in onCreate, so a
         * change applies only to screens created after it.
         */
        var timeout: Long = 10000

        /**
         * Returns the first non-null thoroughfare in list order. For example, addresses with
         * thoroughfares [null, A, B] give A, while an empty list or one with no thoroughfare gives
         * an empty string.
         */
        @JvmStatic
        fun findThoroughfare(addresses: List<Address>): String {
            for (address in addresses) {
                if (address.thoroughfare != null) return address.thoroughfare
            }
            return ""
        }
    }
}
