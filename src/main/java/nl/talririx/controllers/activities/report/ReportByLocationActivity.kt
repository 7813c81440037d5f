/*
 * Lets the user describe a report at a given location by choosing a direction and the affected
 * lanes, then hands the choices back to the calling activity as a result Intent. onCreate reads
 * the location and an optional road name from the launching Intent and wires the radio groups,
 * which write the direction and lanes fields. onStart geocodes a missing road name on a background
 * thread and starts the send button's progress. sendReport runs on a tap or when that progress
 * finishes, turns the fields into extras and finishes the activity; onStop halts the progress.
 */
package nl.talririx.controllers.activities.report

import android.app.Activity
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.controllers.activities.base.BaseActivity
import nl.talririx.extensions.findThoroughfare
import nl.talririx.fmcore.views.ProgressButton
import nl.talririx.models.types.ReportType
import nl.talririx.models.types.ReportTypeIntentReader
import org.jetbrains.anko.doAsync

class ReportByLocationActivity : BaseActivity() {
    private var sendButton: ProgressButton? = null

    private var location: Location? = null
    private var roadName: String? = null
    /**
     * These defaults are what the report carries when the user never touches a radio group: the
     * current direction, with lanes set to lanesNone (0).
     */
    private var direction: Int = directionCurrent
    private var lanes: Int = lanesNone

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_report_location)

        // Both extras may be absent. A null location leaves the bearing extras out in sendReport,
        // and a null road name hides the label here and triggers geocoding in onStart.
        location = intent?.getParcelableExtra(ReportActivity.locationKey)
        roadName = intent?.getStringExtra(ReportActivity.currentRoadKey)

        val reportTextView = findViewById<TextView>(R.id.reportRoadName)!!
        if (roadName != null) {
            reportTextView.text = roadName.toString()
        } else {
            reportTextView.visibility = View.GONE
        }

        val reportType = ReportTypeIntentReader.parseReportType(intent)
        val reportTypeNameView = findViewById<TextView>(R.id.reportTypeName)!!
        reportTypeNameView.setText(reportType.labelRes)

        val directionRadioGroup = findViewById<RadioGroup>(R.id.reportDirection)!!
        directionRadioGroup.setOnCheckedChangeListener { radioGroup, id ->
            when (id) {
                R.id.bothDirections -> direction = directionBoth
                R.id.currentDirection -> direction = directionCurrent
                R.id.otherDirection -> direction = directionOther
            }
            // Halting the progress started in onStart means any change of choice stops the
            // automatic send, so once the user starts choosing the report waits for a tap on the
            // button.
            sendButton?.stopProgress()
        }

        // For a stationary vehicle only the current and other directions are offered. The
        // both-directions button is hidden below, and the weight sum drops to 2 so the two
        // remaining buttons share the row.
        if (reportType == ReportType.STATIONARY_VEHICLE) {
            directionRadioGroup.weightSum = 2f
        }

        val bothDirectionsButton = findViewById<RadioButton>(R.id.bothDirections)!!
        if (reportType == ReportType.STATIONARY_VEHICLE) {
            bothDirectionsButton.visibility = View.GONE
        }

        val laneRadioGroup = findViewById<RadioGroup>(R.id.reportLanes)!!
        laneRadioGroup.setOnCheckedChangeListener { radioGroup, id ->
            when (id) {
                R.id.entireRoad -> lanes = entireRoad
                R.id.noLane -> lanes = lanesNone
                R.id.oneLane -> lanes = lanesOne
                R.id.threeLanes -> lanes = lanesThree
                R.id.twoLanes -> lanes = lanesTwo
            }
            sendButton?.stopProgress()
        }

        sendButton = findViewById(R.id.sendButton)
        // This reads the mutable timeout in ReportInAreaActivity's companion, so changing that var
        // affects both report screens.
        sendButton?.setTimeout(ReportInAreaActivity.timeout)
        sendButton?.setOnClickListener {
            sendReport()
        }

        findViewById<View>(R.id.goBack)!!.setOnClickListener {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start while the road name is still null or empty. The geocoding
        // happens in the background, and only the view update is posted to the UI thread.
        if (TextUtils.isEmpty(roadName)) {
            doAsync {
                roadName = findThoroughfare(Geocoder(this@ReportByLocationActivity), location!!.latitude, location!!.longitude)
                runOnUiThread {
                    findViewById<TextView>(R.id.reportRoadName)!!.text = roadName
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
        if (!TextUtils.isEmpty(roadName)) {
            intent.putExtra(ReportActivity.reportRoadKey, roadName)
        }
        intent.putExtra(ReportActivity.reportAffectedLanesKey, lanes)
        // Bearing extras are written only when a location exists and carries a bearing; otherwise
        // the result holds just the location, the optional road and the lanes.
        if (location != null && location!!.hasBearing()) {
            val bearing1 = location!!.bearing.toInt()
            // Opposite bearing, wrapped back into the compass range
            var bearing2 = (location!!.bearing + 180f).toInt()
            // For a bearing of 270.5, bearing1 is 270 and bearing2 is (450.5).toInt() = 450, which
            // wraps to 90. A bearing of 180 gives 360, which is kept because only values above 360
            // wrap.
            if (bearing2 > 360) bearing2 -= 360
            // directionCurrent sends the travel bearing in bearing1, directionOther sends the
            // opposite bearing in bearing1, and directionBoth sends the travel bearing in bearing1
            // and the opposite one in bearing2.
            when (direction) {
                directionCurrent -> intent.putExtra(ReportActivity.reportBearing1Key, bearing1)
                directionOther -> intent.putExtra(ReportActivity.reportBearing1Key, bearing2)
                directionBoth -> {
                    intent.putExtra(ReportActivity.reportBearing1Key, bearing1)
                    intent.putExtra(ReportActivity.reportBearing2Key, bearing2)
                }
            }
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The lane values go unchanged into the affected-lanes extra, so the receiver of the result
     * depends on them. The direction values stay inside this activity and only choose which
     * bearings are sent.
     */
    companion object {
        val directionCurrent = 0

        val directionOther = 1

        val directionBoth = 2

        val lanesNone = 0

        val lanesOne = 1

        val lanesTwo = 2

        val lanesThree = 3

        val entireRoad = 4
    }
}
