/*
 * Runs the speed-trap report flow and returns its answers to the caller as an activity result.
 * onCreate reads an optional GPS path and last location from the intent. It then picks a first
 * fragment and a mode label from SessionSettings.getMode(): a road picker or an in-area screen for
 * mode 0, an immediate finish for 37, and for any other mode an automatic report or a direction
 * screen, chosen by the path length. The fragments pass what they gather back through the public
 * setters and fields. submitReport packs every non-null value under ReportActivity's keys, sets
 * RESULT_OK and finishes. The mode label is logged at start and at send when it is non-empty.
 */
package nl.talririx.controllers.activities.report

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.controllers.activities.base.BaseActivity
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.controllers.fragments.report.speedtrap.AutomaticReportFragment
import nl.talririx.controllers.fragments.report.speedtrap.ReportSpeedTrapDirectionFragment
import nl.talririx.controllers.fragments.report.speedtrap.ReportSpeedTrapInAreaFragment
import nl.talririx.controllers.fragments.report.speedtrap.ReportSpeedTrapNLStep1Fragment
import nl.talririx.controllers.fragments.report.speedtrap.RoadPickerFragment
import nl.talririx.extensions.addFragment
import nl.talririx.extensions.replaceFragment
import nl.talririx.fmcore.analytics.logEvent
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.common.Countries
import nl.talririx.fmcore.data.common.SortOrder
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.fmcore.state.HmpHistory
import nl.talririx.fmcore.state.NavigationState
import nl.talririx.fmcore.state.SessionSettings
import nl.talririx.fragment.FragmentHelper
import nl.talririx.fragment.FragmentListener
import nl.talririx.util.ServiceLocator
import nl.talririx.views.road.RoadInfoView

class ReportSpeedTrapActivity : BaseActivity(), FragmentListener {

  @JvmField var roadName: String? = null
  @JvmField var hmpValue: Float? = null
  @JvmField var location: Location? = null

  @JvmField var trapSpeed: Int? = null

  /**
   * Holds either the session mode or a country found by setLocation; submitReport turns it into a
   * code with Countries.getCode.
   */
  @JvmField var roadType: Int? = null
  @JvmField var confirmed: Boolean? = null
  @JvmField var speedTrapType: SortOrder = SortOrder.UNKNOWN

  private var roadView: RoadInfoView? = null
  private var hmpView: RoadInfoView? = null
  private var manualButton: TextView? = null
  private var searchButton: ImageButton? = null
  private var speedTrapLabel: View? = null
  /**
   * Starts empty so the size check in onCreate works when the intent carries no path.
   */
  @JvmField var gpsPath: ArrayList<Location> = ArrayList()
  private var pathStart: Int? = null
  private var pathEnd: Int? = null
  private var lastLocation: Location? = null

  /**
   * Stays empty when the session mode is 37, so neither analytics event fires.
   */
  private var mode = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    actionBar?.hide()

    setContentView(R.layout.activity_report_speed_trap)

    if (intent != null && intent.hasExtra(ReportActivity.getGpsPathKey())) {
      // The !! throws if the key is present but holds null.
      gpsPath = intent.getParcelableArrayListExtra<Location>(ReportActivity.getGpsPathKey())!!
    }
    if (intent != null && intent.hasExtra(ReportActivity.getLocationKey())) {
      lastLocation = intent.getParcelableExtra<Location>(ReportActivity.getLocationKey())
    }

    findViewById<View>(R.id.goBack)!!.setOnClickListener {
      onBackPressed()
    }

    speedTrapLabel = findViewById<View>(R.id.speedTrapLabel)
    roadView = findViewById<RoadInfoView>(R.id.roadView)
    hmpView = findViewById<RoadInfoView>(R.id.hmpView)

    manualButton = findViewById<TextView>(R.id.manualButton)
    manualButton!!.setOnClickListener {
      FragmentHelper.showFragment(this, ReportSpeedTrapNLStep1Fragment())
      logEvent("report - speed trap - manual")
    }

    searchButton = findViewById<ImageButton>(R.id.searchButton)

    var initialFragment: BaseFragment

    val sessionMode = SessionSettings.getMode()
    when (sessionMode) {
      0 -> {
        roadType = 0
        // The road-and-hectometre picker needs both a known bearing and at least one passed
        // hectometre post; otherwise the in-area screen is used.
        if (NavigationState.getBearing() != null && HmpHistory.getPassedHmps().size > 0) {
          mode = "roadHmp"
          initialFragment = RoadPickerFragment()
        } else {
          mode = "road"
          initialFragment = ReportSpeedTrapInAreaFragment()
        }
        addFragment(R.id.fragmentHolder, initialFragment, null)
      }
      // The activity finishes without adding a fragment, so roadType and mode keep their defaults.
      37 -> finish()
      else -> {
        roadType = sessionMode
        // At least two path points are needed for the automatic report; with 0 or 1 point the flow
        // asks for a direction instead.
        if (gpsPath.size > 1) {
          mode = "location"
          initialFragment = AutomaticReportFragment()
          addFragment(R.id.fragmentHolder, initialFragment, null)
        } else {
          mode = "direction"
          // With a non-null lastLocation this replaces the roadType set just above with the
          // detected country.
          setLocation(lastLocation)
          initialFragment = ReportSpeedTrapDirectionFragment()
          addFragment(R.id.fragmentHolder, initialFragment, null)
        }
      }
    }

    if (mode.isNotEmpty()) {
      logEventWithParams("report - speed trap", AnalyticsParam("mode", mode))
    }
  }

  companion object {
    @JvmStatic
    fun resetButtons(activity: ReportSpeedTrapActivity) {
      // Hides the search button and clears its listener.
      activity.setSearchButton(false, null)
    }
  }

  override fun setFragmentVisible(fragment: Fragment, visible: Boolean) {
    replaceFragment(R.id.fragmentHolder, fragment, visible)
  }

  fun setManualVisible(visible: Boolean) {
    // Each setter posts its view change through runOnUiThread, so fragments may call it from a
    // worker thread.
    runOnUiThread {
      manualButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }
  }

  fun setSearchButton(visible: Boolean, clickListener: View.OnClickListener?) {
    runOnUiThread {
      searchButton?.visibility = if (visible) View.VISIBLE else View.GONE
      searchButton?.setOnClickListener(clickListener)
    }
  }

  fun setLocation(location: Location?) {
    this.location = location
    // A null location leaves the previous roadType in place.
    if (location != null) roadType = ServiceLocator.getServiceManager(this).detectCountry(location)
  }

  fun setRoadName(roadName: String?) {
    this.roadName = roadName
    runOnUiThread {
      // The field is read when the runnable runs, so a later call that changes roadName before
      // then is what gets shown.
      if (this.roadName != null) {
        roadView?.visibility = View.VISIBLE
        roadView?.setRoadNumber(this.roadName)
      } else {
        roadView?.visibility = View.INVISIBLE
      }
      updateLabelVisibility()
    }
  }

  fun setHmpValue(hmpValue: Float?) {
    this.hmpValue = hmpValue
    runOnUiThread {
      if (this.hmpValue != null) {
        hmpView?.visibility = View.VISIBLE
        hmpView?.setHectometer(hmpValue)
      } else {
        hmpView?.visibility = View.INVISIBLE
      }
      updateLabelVisibility()
    }
  }

  fun setPathRange(start: Int?, end: Int?) {
    pathStart = start
    pathEnd = end
  }

  fun updateLabelVisibility() {
    runOnUiThread {
      // The label shows only while both road and hectometre are unknown; for example, roadName
      // "A2" with hmpValue null hides it.
      speedTrapLabel?.visibility = if ((this.roadName == null && this.hmpValue == null)) View.VISIBLE else View.GONE
    }
  }

  fun setBottomShadowVisible(visible: Boolean) {
    findViewById<View>(R.id.bottomShadow)!!.visibility = if (visible) View.GONE else View.VISIBLE
  }

  /**
   * Each extra is added only when set, and roadName also only when non-empty, so the receiver must
   * treat every key as optional.
   */
  fun submitReport() {
    val result = Intent()

    if (trapSpeed != null) result.putExtra(ReportActivity.getReportDirectionHmpKey(), trapSpeed!!)
    if (pathStart != null) result.putExtra(ReportActivity.getReportBearing1Key(), pathStart!!)
    if (pathEnd != null) result.putExtra(ReportActivity.getReportBearing2Key(), pathEnd!!)
    if (location != null) result.putExtra(ReportActivity.getReportLocationKey(), location)
    if (!roadName.isNullOrEmpty()) result.putExtra(ReportActivity.getReportRoadKey(), roadName)
    if (hmpValue != null) result.putExtra(ReportActivity.getReportHmpKey(), hmpValue!!)
    if (roadType != null) result.putExtra(ReportActivity.getReportCountryKey(), Countries.getCode(roadType))
    if (confirmed != null) result.putExtra(ReportActivity.getReportSpeedTrapAsIncidentKey(), confirmed!!)

    // The result is set before finish() so that the caller receives it; the code after finish()
    // still runs, so the send event is logged.
    setResult(RESULT_OK, result)
    finish()
    if (mode.isNotEmpty()) {
      logEventWithParams("report - speed trap send", AnalyticsParam("mode", mode))
    }
  }
}
