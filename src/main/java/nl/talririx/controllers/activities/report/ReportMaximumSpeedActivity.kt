/*
 * Lets the user pick a maximum speed from a grid and returns it to the caller. onCreate reads the
 * report location from the launching intent, wires the send button to returnResult and builds a
 * grid whose first row is a full-width header. onBackPressed treats a non-null selectedSpeed as
 * the confirmation overlay being shown, so it slides the grid back instead of leaving.
 * returnResult puts the location, its bearing and selectedSpeed into a RESULT_OK intent and
 * finishes.
 */
package nl.talririx.controllers.activities.report

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.controllers.activities.base.BaseActivity
import nl.talririx.fmcore.state.NavigationState
import nl.talririx.fmcore.views.ProgressButton
import org.jetbrains.anko.dip

class ReportMaximumSpeedActivity : BaseActivity() {
	var maxSpeedOverlay: RelativeLayout? = null
	var speedRecyclerView: RecyclerView? = null
	var selectedSpeedText: TextView? = null
	var sendButton: ProgressButton? = null

	var currentRegion: String? = null
	var selectedSpeed: Int? = null
	/**
	 * Null when the launching intent lacks the extra; returnResult then sends a null location and
	 * a null bearing.
	 */
	private var location: Location? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_report_maximum_speed)

		(findViewById<View>(R.id.goBack) as View).setOnClickListener { this.onBackPressed() }

		selectedSpeedText = findViewById<TextView>(R.id.selectedMaxSpeedText) as TextView
		maxSpeedOverlay = findViewById<RelativeLayout>(R.id.maxSpeedSelectedOverlay) as RelativeLayout

		location = intent?.getParcelableExtra(ReportActivity.getLocationKey())
		currentRegion = NavigationState.getRoadName()

		// Initialize Button
		sendButton = findViewById<ProgressButton>(R.id.sendButton) as ProgressButton
		sendButton?.setTimeout(ReportInAreaActivity.timeout)
		sendButton?.setOnClickListener { returnResult() }

		val maxSpeedBackground = findViewById<View>(R.id.maxSpeedBackground) as View
		val maxSpeedBackgroundCircle = GradientDrawable()
		maxSpeedBackgroundCircle.shape = GradientDrawable.OVAL
		// Draws an 8 dp ring in the max-speed colour around a dark filled oval.
		maxSpeedBackgroundCircle.setStroke(maxSpeedBackground.context.dip(8), maxSpeedBackground.resources.getColor(R.color.report_type_max_speed))
		maxSpeedBackgroundCircle.setColor(maxSpeedBackground.resources.getColor(R.color.report_background_dark))
		maxSpeedBackground.background = maxSpeedBackgroundCircle

		val landscapeSpeedColumnCount = 5
		val portraitSpeedColumnCount = 3
		// Sets the columns per row to 5 in landscape and 3 in portrait, and the header below spans
		// this same count.
		val spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) landscapeSpeedColumnCount else portraitSpeedColumnCount

		speedRecyclerView = findViewById<RecyclerView>(R.id.maximumSpeedRecyclerView) as RecyclerView
		val layoutManager = GridLayoutManager(speedRecyclerView!!.context, spanCount)

		// We insert a header that spans all places
		layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
			// Position 0 is the header and fills the whole row, so in portrait it takes 3 spans
			// and each later cell takes 1, giving three speeds per row.
			override fun getSpanSize(position: Int): Int =
					if (position == 0) spanCount
					else 1
		}
		speedRecyclerView!!.layoutManager = layoutManager

		// Assign an adapter
		speedRecyclerView!!.adapter = MaxSpeedAdapter(this)
	}

	fun returnResult() {
		val result = Intent()
		result.putExtra(ReportActivity.getReportLocationKey(), location)
		// The bearing is truncated toward zero, so 271.8 degrees is sent as 271.
		result.putExtra(ReportActivity.getReportBearing1Key(), location?.bearing?.toInt())
		result.putExtra(ReportActivity.getReportMaxSpeedKey(), selectedSpeed)
		setResult(Activity.RESULT_OK, result)
		finish()
	}

	override fun onBackPressed() {
		if (selectedSpeed != null) {
			// Clearing the selection first means a second back press falls through to super and
			// closes the activity.
			selectedSpeed = null

			// Animate the recycler view back in
			val anim = ObjectAnimator.ofFloat(speedRecyclerView, "translationX", speedRecyclerView!!.translationX, 0.0f)
			anim.duration = 250
			anim.start()

			// Animate the confirmation view back out
			val anim2 = ObjectAnimator.ofFloat(maxSpeedOverlay, "translationX", maxSpeedOverlay!!.translationX, speedRecyclerView!!.measuredWidth.toFloat())
			anim2.duration = 250
			anim2.start()
		} else {
			super.onBackPressed()
		}
		// Runs in both branches, so the send button's progress is stopped whether the overlay is
		// dismissed or the activity is left.
		sendButton?.stopProgress()
	}

	override fun onStop() {
		super.onStop()
		sendButton?.stopProgress()
	}

	/**
	 * Returns the chosen speed when the send button's countdown completes.
	 */
	class SendRunnable(private val activity: ReportMaximumSpeedActivity) : Runnable {
		override fun run() {
			activity.returnResult()
		}
	}
}
