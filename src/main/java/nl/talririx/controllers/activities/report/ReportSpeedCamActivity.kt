/*
 * Lets the user set the speed limit for a speed-camera report and returns it with the location,
 * detected country and bearing. onCreate seeds maxSpeed from NavigationState or the current speed
 * and raises it to at least 50. The minus and plus buttons step it by 10, and updateSpeedDisplay
 * normalises it. onStart starts the send button's progress with submitResult as its callback, and
 * both onStop and any speed change call stopProgress.
 */
package nl.talririx.controllers.activities.report

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.controllers.activities.base.BaseActivity
import nl.talririx.fmcore.data.common.Countries
import nl.talririx.fmcore.data.model.reports.SpeedCamCategories
import nl.talririx.fmcore.state.LocationState
import nl.talririx.fmcore.state.NavigationState
import nl.talririx.fmcore.views.ProgressButton
import nl.talririx.models.types.ReportType
import nl.talririx.util.ServiceLocator
import org.jetbrains.anko.dip

class ReportSpeedCamActivity : BaseActivity() {
	var sendButton: ProgressButton? = null
	var maxSpeed = 0
	private var location: Location? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_report_speed_cam)

		(findViewById<View>(R.id.goBack) as View).setOnClickListener { finish() }

		// Initialize Button
		sendButton = findViewById<ProgressButton>(R.id.sendButton) as ProgressButton
		sendButton?.setTimeout(ReportInAreaActivity.timeout)
		sendButton?.setOnClickListener { submitResult() }
		location = intent?.getParcelableExtra(ReportActivity.getLocationKey())
		(findViewById<TextView>(R.id.reportTypeName) as TextView).setText(ReportType.parseReportType(intent).labelRes)

		(findViewById<View>(R.id.maxSpeedMin) as View).setOnClickListener {
			maxSpeed -= 10
			updateSpeedDisplay()
			sendButton?.stopProgress()
		}
		(findViewById<View>(R.id.maxSpeedPlus) as View).setOnClickListener {
			// From 0, which is shown as "?", plus jumps straight to 30, the lowest valid value.
			if (maxSpeed == 0) {
				maxSpeed = 30
			} else {
				maxSpeed += 10
			}
			updateSpeedDisplay()
			sendButton?.stopProgress()
		}
		val drawable = GradientDrawable()
		drawable.shape = GradientDrawable.OVAL
		drawable.setStroke(dip(2), resources.getColor(R.color.warning_color))

		val view = findViewById<View>(R.id.circleBackground) as View
		view.background = drawable

		var suggestedSpeed = NavigationState.getHmpPosition()

		// A non-positive result means no suggestion. It then falls back to the current speed in
		// km/h, rounded up to the next multiple of ten: 83 gives 90 and 90 gives 100.
		if (suggestedSpeed <= 0) {
			val speed = LocationState.getSpeedKmh() ?: 0.0f
			suggestedSpeed = if (speed > 0) {
				Math.round((speed + 5) / 10) * 10
			} else {
				0
			}
		}

		maxSpeed = suggestedSpeed
		// A suggestion of 0 or 40 becomes 50, and one above 130 is reset to 0 by
		// updateSpeedDisplay.
		if (maxSpeed < 50) maxSpeed = 50

		updateSpeedDisplay()
	}

	override fun onStart() {
		super.onStart()
		sendButton?.startProgress { submitResult() }
	}

	override fun onStop() {
		super.onStop()
		sendButton?.stopProgress()
	}

	fun updateSpeedDisplay() {
		// The order matters: this check wraps minus from 0 (giving -10) to 130 before the next
		// check would turn it into 0. Values 1 to 29, such as 20 after minus from 30, become 0,
		// and 140 after plus from 130 wraps to 0.
		if (maxSpeed < 0) maxSpeed = 130
		if (maxSpeed < 30) maxSpeed = 0
		if (maxSpeed > 130) maxSpeed = 0
		(findViewById<TextView>(R.id.selectedMaxSpeed) as TextView).text = if (maxSpeed > 0) "" + maxSpeed else "?"
	}

	fun submitResult() {
		val countryId = ServiceLocator.getServiceManager(applicationContext).detectCountry(location)

		// Map the selected speed to the camera type code
		val cameraType = when (maxSpeed) {
			30 -> 2
			40 -> 3
			50 -> 4
			60 -> 5
			70 -> 6
			80 -> 7
			90 -> 8
			100 -> 9
			110 -> 10
			120 -> 11
			130 -> 12
			else -> -1
		}

		val direction1 = location!!.bearing.toDouble()

		val result = Intent()
		result.putExtra(ReportActivity.getReportLocationKey(), location)
		result.putExtra(ReportActivity.getReportCountryKey(), Countries.getCode(countryId))
		result.putExtra(ReportActivity.getReportBearing1Key(), direction1.toInt())
		result.putExtra(ReportActivity.getReportSpeedCamTypeKey(), SpeedCamCategories.getPrimaryValue(cameraType))
		setResult(Activity.RESULT_OK, result)
		finish()
	}
}
