/*
 * Runs a floating overlay window that shows the current speed, the maximum speed and one traffic
 * report, and lets the user move it and save its position for each orientation.
 * createAndAttachView inflates a horizontal or vertical layout and subscribes to the location,
 * dashboard, alerted-report and global event buses. Those callbacks fill two synchronized report
 * lists, and selectReport picks one report that updateCurrentlyShownReport draws on the UI thread.
 * Speed values reach invoke through the SpeedMonitor started in onShow. Dragging saves the
 * position in preferences, and checkIfViewOutOfBounds keeps the window on screen and decides which
 * side of the speed block the report views use.
 */
package nl.talririx.services.standoutwindows

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.res.Configuration
import android.location.Location
import android.os.Handler
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.GestureDetectorCompat
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import be.landeto.touringmobilis.R
import java.util.Collections
import nl.talririx.alerts.ReportAlertFilter
import nl.talririx.controllers.activities.main.MainDrawerActivity
import nl.talririx.controllers.activities.report.ReportActivity
import nl.talririx.controllers.dialogs.overlay.OverlayAction
import nl.talririx.controllers.dialogs.overlay.OverlayMenuDialog
import nl.talririx.extensions.postDelayed2
import nl.talririx.extensions.trafficJamDelay
import nl.talririx.extensions.updateTrajectDistances
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck
import nl.talririx.fmcore.data.model.reports.BaseReport
import nl.talririx.fmcore.data.model.reports.Incident
import nl.talririx.fmcore.data.model.reports.ReportThresholdTracker
import nl.talririx.fmcore.data.model.reports.TrafficJam
import nl.talririx.fmcore.models.bus.AlertedReport
import nl.talririx.fmcore.models.bus.GlobalEventBus
import nl.talririx.fmcore.models.bus.NotificationBuses
import nl.talririx.fmcore.service.events.DashboardBuses
import nl.talririx.fmcore.service.events.DashboardUpdatedEvent
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup
import nl.talririx.fmcore.service.location.LocationBuses
import nl.talririx.fmcore.state.LocationState
import nl.talririx.fmcore.state.HmpHistory
import nl.talririx.fmcore.state.ReportState
import nl.talririx.fmcore.util.SpeedFormatter
import nl.talririx.fmcore.util.OrientationUtils
import nl.talririx.managers.locale.wrapContext
import nl.talririx.managers.speed.SpeedMonitor
import nl.talririx.managers.speed.SpeedType
import nl.talririx.managers.speed.SpeedUpdate
import nl.talririx.models.data.preference.KeyedValue
import nl.talririx.util.AppPreferences
import nl.talririx.util.DisplayUtils
import nl.talririx.util.OverlayManager
import nl.talririx.util.ScreenUtils
import nl.talririx.logging.ReportLogger
import nl.talririx.views.nightmode.NightmodeTextView
import org.jetbrains.anko.async
import org.jetbrains.anko.uiThread
import wei.mark.standout.StandOutWindow
import wei.mark.standout.StandOutWindow.StandOutLayoutParams
import wei.mark.standout.constants.StandOutFlags
import wei.mark.standout.ui.Window
import rx.schedulers.Schedulers
/**
 * Being a (SpeedUpdate) -> Unit lets onShow pass this instance to speedMonitor.start, so every
 * speed update arrives through invoke.
 */
class OverlayStandOutWindow : StandOutWindow(), (SpeedUpdate) -> Unit {

  /** CONSTANTS */
  companion object {
    /**
     * Set true in onShow(id, window) and false in onClose(id, window).
     */
    var overlayShown = false
      /**
       * Only this class changes the flag, but any caller can read it; onMove saves a drag only
       * while it is true.
       */
      private set
    /**
     * Four preference keys hold the last x and y layout-param values, one pair for portrait and
     * one for landscape; each defaults to 0.
     */
    private val xPosPor = KeyedValue("pref_overlay_x_pos_percentage_por", 0)

    private val yPosPor = KeyedValue("pref_overlay_y_pos_percentage_por", 0)

    private val xPosLand = KeyedValue("pref_overlay_x_pos_percentage_land", 0)

    private val yPosLand = KeyedValue("pref_overlay_y_pos_percentage_land", 0)

    /**
     * onShow waits ONE_SECOND before restoring the position a second time; toggleOrientation waits
     * HALF_SECOND between stopping and restarting the overlay.
     */
    private const val ONE_SECOND = 1000L

    private const val HALF_SECOND = 500L
  }


  /** VARS */
  private var horizontal = false
  /**
   * invoke ignores speed updates until createAndAttachView has inflated the views.
   */
  private var viewsCreated = false
  /**
   * touchStartX and touchStartY both at 0f mean that no drag start is recorded; onMove fills them
   * on the next event and clears them on ACTION_UP.
   */
  private var touchStartY = 0f
  private var touchStartX = 0f
  /**
   * While true, restoreViewToLastLocation and updateCurrentlyShownReport return at once; it is set
   * on ACTION_MOVE past the threshold and cleared on ACTION_UP.
   */
  private var userIsDragging = false
  /**
   * lastX and lastY are loaded in getParams, refreshed on ACTION_UP and written under the old
   * orientation in onConfigurationChanged.
   */
  private var lastY = 0
  private var lastX = 0
  /**
   * Drawn again on every global event and cleared in onClose.
   */
  private var currentReport: BaseReport? = null
  /**
   * Starts from LocationState and is replaced by the 25M location bus; while it is null,
   * selectReport chooses nothing and onDashboardUpdated stops before sorting.
   */
  private var location: Location? = null
  /**
   * Recomputed by updateSpeedContainerSide; the report*View getters read these flags to choose
   * between paired views.
   */
  private var onRightHalf = false
  private var onBottomHalf = false


  /**
   * Must be assigned before updateSpeedContainerSide runs, or reading this lateinit property
   * throws.
   */
  private lateinit var speedContainer: View
  /**
   * Only some of these views exist in the inflated layout; the others stay null, and writes
   * through ?. skip them.
   */
  private var overlayLayout: LinearLayout? = null
  private var overlayView: View? = null
  private var reportContainer: View? = null
  private var reportContainerAlt: View? = null
  private var maxSpeedView: NightmodeTextView? = null
  private var currentSpeedView: NightmodeTextView? = null
  private var reportTitleTop: TextView? = null
  private var reportTitleRight: TextView? = null
  private var reportSubtitle: NightmodeTextView? = null
  private var reportSubtitleRight: NightmodeTextView? = null
  private var verticalIcon: ImageView? = null
  private var verticalIconBottom: ImageView? = null

  private val subscriptions = SubscriptionGroup()
  private val reportAlertFilter = ReportAlertFilter()
  /**
   * Both lists are filled from computation-scheduler callbacks and read in selectReport, so they
   * are wrapped as synchronized lists.
   */
  private val reportsToShowAhead = Collections.synchronizedList(ArrayList<BaseReport>())
  private val currentlyActiveReports = Collections.synchronizedList(ArrayList<BaseReport>())
  private val reportThresholdTracker = ReportThresholdTracker()
  /**
   * Started in onShow with this as its callback; onClose drops its subscriptions.
   */
  private val speedMonitor = SpeedMonitor()

  /**
   * -1 until createAndAttachView(id, frameLayout) stores the id it is given.
   */
  private var windowId: Int = -1

  /**
   * CURRENT_SPEED writes the speed, or "0" when it is null, and applies result.warning as a text
   * colour override. MAX_SPEED hides the view when the speed is null. Any other speed type is
   * ignored.
   */
  override fun invoke(result: SpeedUpdate) {
    if (viewsCreated) {
      if (result.speedType == SpeedType.CURRENT_SPEED) {
        currentSpeedView?.text = result.speed?.toString() ?: "0"
        currentSpeedView?.setTextColorOverride(result.warning)
      } else if (result.speedType == SpeedType.MAX_SPEED) {

        if (result.speed == null) {
          maxSpeedView?.visibility = View.GONE
        } else {
          maxSpeedView?.visibility = View.VISIBLE
          maxSpeedView?.text = result.speed.toString()
        }
      }
    }
  }



  /**
   * The flag only picks a key pair; onConfigurationChanged passes the orientation that was current
   * before the change.
   */
  private fun saveLastPosition(
      usePortraitPosition: Boolean,
      x: Int,
      y: Int) {

    // Positions are written only when getWindow(windowId) is non-null; otherwise only an error is logged.
    getWindow(windowId)?.apply {

      // Inside apply, this is the Window, so the service is captured for AppPreferences.
      val context = this@OverlayStandOutWindow

      if (usePortraitPosition) {
        AppPreferences.set(context, xPosPor, x)
        AppPreferences.set(context, yPosPor, y)
      } else {
        AppPreferences.set(context, xPosLand, x)
        AppPreferences.set(context, yPosLand, y)
      }
      ReportLogger
          .getLogger()
          .info(
              "[OverlayStandOutWindow] saveLastPosition to: x = $x y = $y orientation = ${if (usePortraitPosition) "Portrait" else "Landscape"}")
    } ?: ReportLogger.getLogger().error(
        "[OverlayStandOutWindow] saveLastPosition getWindow with $windowId == null")

  }

  /**
   * In the horizontal layout, left or right of screen centre picks the container; in the vertical
   * layout, top or bottom does. For example, a vertical overlay whose speed block is centred in
   * the bottom half uses reportContainer.
   */
  private val reportContainerView: View? get() {
    return if (horizontal) {
      if (onRightHalf) {
        reportContainer
      } else {
        reportContainerAlt
      }
    } else {
      if (onBottomHalf) {
        reportContainer
      } else {
        reportContainerAlt
      }
    }
  }

  /**
   * Both title views are found only in the horizontal layout, so this is null when the layout is
   * vertical.
   */
  private val reportTitleView: TextView? get() {
    return if (horizontal) {
      if (onRightHalf) {
        reportTitleTop
      } else {
        reportTitleRight
      }
    } else {
      if (onBottomHalf) {
        reportTitleTop
      } else {
        reportTitleRight
      }
    }
  }

  /**
   * Uses the same side rule as reportContainerView, choosing between reportSubtitle and
   * reportSubtitleRight.
   */
  private val reportSubtitleView: NightmodeTextView? get() {
    return if (horizontal) {
      if (onRightHalf) {
        reportSubtitle
      } else {
        reportSubtitleRight
      }
    } else {
      if (onBottomHalf) {
        reportSubtitle
      } else {
        reportSubtitleRight
      }
    }
  }

  /**
   * Only onBottomHalf is checked; both icons are found only in the vertical layout, so this is
   * null when the layout is horizontal.
   */
  private val reportIconView: ImageView? get() {
    return if (onBottomHalf) {
      verticalIcon
    } else {
      verticalIconBottom
    }
  }

  /**
   * Reads the y key for the current orientation, which is 0 when nothing has been saved yet; the
   * call is logged each time.
   */
  private fun getLastYPos(): Int {
    ReportLogger.getLogger().info("[OverlayStandOutWindow] getLastYPos")
    return if (OrientationUtils.isPortrait(this)) {
      AppPreferences.getInt(this, yPosPor)
    } else {
      AppPreferences.getInt(this, yPosLand)
    }
  }


  private fun getLastXPos(): Int {
    ReportLogger.getLogger().info("[OverlayStandOutWindow] getLastXPos")
    return if (OrientationUtils.isPortrait(this)) {
      AppPreferences.getInt(this, xPosPor)
    } else {
      AppPreferences.getInt(this, xPosLand)
    }
  }

  /**
   * Runs for each new window: it stores the id, inflates the layout, binds views, restores the
   * position, wires touch handling and subscribes to the buses.
   */
  override fun createAndAttachView(
      id: Int,
      frameLayout: FrameLayout) {
    ReportLogger
        .getLogger()
        .info("[OverlayStandOutWindow] createAndAttachView with $windowId is set to $id")
    // Every later getWindow(windowId) call depends on this id, which stays -1 before this point.
    windowId = id
    location = LocationState.getLocation()
    // This preference chooses the layout, so toggleOrientation writes it before the overlay is
    // recreated.
    horizontal =
        AppPreferences.getBoolean(frameLayout.context, AppPreferences.showOverlayHor)
    ReportLogger
        .getLogger()
        .info("[OverlayStandOutWindow] setUpViews with overlayIsHorizontal = $horizontal")
    val inflater = LayoutInflater.from(frameLayout.context)
    if (horizontal) {
      inflater.inflate(R.layout.view_overlay_report_and_speed, frameLayout, true)
      reportTitleTop = frameLayout.findViewById<TextView>(R.id.reportTitle)
      reportSubtitleRight = frameLayout.findViewById<NightmodeTextView>(R.id.reportSubtitleRight)
      reportContainerAlt = frameLayout.findViewById<View>(R.id.reportContainerRight)
      reportTitleRight = frameLayout.findViewById<TextView>(R.id.reportTitleRight)

    } else {
      inflater.inflate(R.layout.view_overlay_report_and_speed_vertical, frameLayout, true)
      verticalIcon = frameLayout.findViewById<ImageView>(R.id.overlay_vert_icon)
      verticalIconBottom = frameLayout.findViewById<ImageView>(R.id.overlay_vert_icon_bottom)
      reportContainerAlt = frameLayout.findViewById<View>(R.id.reportContainerBottom)
      reportSubtitleRight = frameLayout.findViewById<NightmodeTextView>(R.id.reportSubtitleBottom)
    }
    viewsCreated = true
    overlayView = frameLayout.findViewById(R.id.overlay)
    overlayLayout = overlayView as LinearLayout
    maxSpeedView = frameLayout.findViewById<NightmodeTextView>(R.id.maxSpeed)
    currentSpeedView = frameLayout.findViewById<NightmodeTextView>(R.id.currentSpeed)
    reportContainer = frameLayout.findViewById<View>(R.id.reportContainer)
    // The !! throws if the inflated layout has no speedContainer, which updateSpeedContainerSide
    // needs.
    speedContainer = frameLayout.findViewById<View>(R.id.speedContainer)!!
    reportSubtitle = frameLayout.findViewById<NightmodeTextView>(R.id.reportSubtitle)
    restoreViewToLastLocation()
    overlayView?.apply {

      // The listener reports only a single tap-up as consumed, so onTouchEvent returns true only
      // for taps.
      val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent?): Boolean = true
      })
      // A tap opens the menu, anything else moves the window
      setOnTouchListener { _, event ->
        if (gestureDetector.onTouchEvent(event)) {
          openMenu()
          true
        } else {
          // Every event that is not a single tap is passed to the superclass onTouchHandleMove(...) along with the
          // windowId.
          super@OverlayStandOutWindow.onTouchHandleMove(this@OverlayStandOutWindow.windowId, getWindow(this@OverlayStandOutWindow.windowId), this, event)
        }
      }
    }
    // Each layout change clamps the window again and recomputes the side flags.
    frameLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> checkIfViewOutOfBounds() }
    // Each subscription is tracked so that onClose(id, window) can drop them all at once.
    subscriptions.track(
        LocationBuses
            .getBus25M()
            .subscribe({ location = it }))
    subscriptions.track(
        DashboardBuses
            .getDashboardBus()
            .subscribe(
                { onDashboardUpdated(it) }, Schedulers.computation()))
    subscriptions.track(
        NotificationBuses
            .getBusAlertedReports()
            .subscribe(
                { onAlertedReports(it) }, Schedulers.computation()))
    // Any global event redraws the current report without choosing again.
    subscriptions.track(
        GlobalEventBus
            .getGlobalEvent()
            .subscribe { updateCurrentlyShownReport(currentReport) })
  }


  override fun onShow(
      id: Int,
      window: Window?): Boolean {
    ReportLogger.getLogger().info("[OverlayStandOutWindow] onShow with $id")
    // Set before speedMonitor starts, so the flag is already true when the first drag ends.
    overlayShown = true
    speedMonitor.start(this, applicationContext)
    val value = super.onShow(id, window)
    // Restores and clamps the saved position a second time, one second after super.onShow returns.
    postDelayed2(ONE_SECOND) {
      restoreViewToLastLocation()
    }
    return value
  }

  override fun onClose(
      id: Int,
      window: Window): Boolean {
    ReportLogger.getLogger().info("[OverlayStandOutWindow] onClose with $id")
    // Clears the report and drops all bus and speed subscriptions, so no callbacks draw into the
    // closed window.
    currentReport = null
    overlayShown = false
    subscriptions.unsubscribeAll()
    speedMonitor
        .subscriptions
        .unsubscribeAll()
    return false
  }

  /**
   * An alerted report wins over reports ahead; for example, active [A, B] with ahead [C] gives B.
   * With no location, null is chosen and the container is hidden.
   */
  private fun selectReport() {
    var selectedReport: BaseReport? = null
    location?.let { _ ->

      // Currently active reports take precedence
      if (currentlyActiveReports.size > 0) {
        selectedReport = currentlyActiveReports.last()
      }

      // Otherwise the nearest report ahead
      if (selectedReport == null) {
        if (reportsToShowAhead.size > 0) {
          // onDashboardUpdated sorts this list by distance, so the first entry is the nearest
          // report.
          selectedReport = reportsToShowAhead.first()
        }
      }
    }

    currentReport = selectedReport
    updateCurrentlyShownReport(selectedReport)
  }

  private fun restoreViewToLastLocation() {
    ReportLogger.getLogger().info("[OverlayStandOutWindow] restoreViewToLastLocation" + " && userIsDragging=$userIsDragging")
    // Moving the window under the user's finger would fight the drag, so this returns early.
    if (userIsDragging) {
      return
    }
    getWindow(windowId)?.run {

      ReportLogger
          .getLogger()
          .info(
              "[OverlayStandOutWindow] restoreViewToLastLocation last position: x = ${getLastXPos()} y = ${getLastYPos()} orientation = ${if (OrientationUtils
                  .isPortrait(this@OverlayStandOutWindow)) "Portrait" else "Landscape"}")
      // Get LayoutParams and change x and y values + Update current layout
      setLayoutParams(
          StandOutLayoutParams(
              this@OverlayStandOutWindow.windowId, getLastXPos(), getLastYPos()))
      // The saved position may come from a different screen size, so it is clamped right after
      // being applied.
      checkIfViewOutOfBounds()

    }
      ?: ReportLogger
      .getLogger()
      .error(
          "[OverlayStandOutWindow] restoreViewToLastLocation getWindow with $windowId == null")

  }

  private fun updateCurrentlyShownReport(selectedReport: BaseReport?) {
    ReportLogger.getLogger().info("[OverlayStandOutWindow] updateCurrentlyShownReport" + " && userIsDragging=$userIsDragging")
    if (userIsDragging) {
      return
    }
    // async followed by uiThread moves drawing to the main thread, whichever scheduler called in.
    async {
      uiThread {
        val container = reportContainerView
        if (selectedReport == null) {
          // A null report hides the container and leaves the old texts in place.
          container?.visibility = View.GONE
          return@uiThread
        }
        container?.visibility = View.VISIBLE
        showReportTitle(reportTitleView, selectedReport)
        when (selectedReport) {
          is AvgSpeedCheck -> updateAvgSpeedCheck(selectedReport)
          is TrafficJam    -> updateTrafficJam(selectedReport)
          else             -> updateReportDistance(selectedReport)
        }
      }
    }
  }

  /**
   * Writes a distance subtitle. A null distance is computed from location, and nothing is written
   * if both are null. The distance is rounded to 25 m: 137 m gives round(5.48) × 25 = 125 m and is
   * formatted; 60 m gives 2 × 25 = 50, which is not above 50, so "right now" is shown.
   */
  private fun updateReportText(
      report: BaseReport,
      distanceFromMyLocation: Float?) {
    var distanceFromMyLocation = distanceFromMyLocation
    val view = reportSubtitleView
    // The warning colour set by updateAvgSpeedCheck is cleared before a distance text is written.
    if (view != null && view.getCurrentTextColor() == ContextCompat.getColor(applicationContext, R.color.warning_color)) {
      reportSubtitleView?.setTextColorOverride(null)
    }

    if (distanceFromMyLocation == null) {
      location?.let {
        distanceFromMyLocation = it.distanceTo(report.location)
      }
    }
    if (distanceFromMyLocation != null) {
      val roundTo25Meters = Math.round(distanceFromMyLocation!! / 25f) * 25
      reportSubtitleView?.text =
          if (roundTo25Meters > 50) {
            if (horizontal) {
              SpeedFormatter.formatDistance(wrapContext(applicationContext), roundTo25Meters.toFloat())
            } else {
              SpeedFormatter.formatDistanceFull(wrapContext(applicationContext),
                  roundTo25Meters.toFloat(),
                  false,
                  true)
            }
          } else {
            wrapContext(applicationContext).getString(R.string.right_now) + "\n"
          }
    }
  }


  /**
   * Passes the window position and the overlay's measured size so the dialog can place itself
   * beside the overlay; the size is 0 before measuring.
   */
  @Synchronized
  private fun openMenu() {
    getWindow(windowId)?.run {
      val menu = OverlayMenuDialog(
          wrapContext(applicationContext),
          horizontal,
          getLayoutParams().x,
          getLayoutParams().y,
          overlayView?.measuredWidth ?: 0,
          overlayView?.measuredHeight ?: 0
      ) { action: OverlayAction ->
        when (action) {
          OverlayAction.ROTATE          -> toggleOrientation()
          OverlayAction.OPEN_APP_BUTTON -> openMainDrawer()
          OverlayAction.REPORT_BUTTON   -> openReport()
          // Closing goes through OverlayManager rather than StandOutWindow's own close.
          OverlayAction.CLOSE_BUTTON    -> OverlayManager.instance.stopOverlay(this@OverlayStandOutWindow)
        }
      }
      menu.show()
    }
      ?: ReportLogger
      .getLogger()
      .error(
          "[OverlayStandOutWindow] openMenu getWindow with $windowId == null")
  }


  /**
   * Clamps x into [0, screenWidth − width] and y into [0, screenHeight − height], where the height
   * excludes the status bar. For example, width 1080, window 300, x 900 gives 1200 > 1080, so x
   * becomes 780. It then pushes the layout and updates the side flags.
   */
  private fun checkIfViewOutOfBounds() {
    // Continues only when getWindow(windowId) and its layout params are both non-null.
    val window = getWindow(windowId)?.takeIf { it.getLayoutParams() != null }
    if (window == null) {
      ReportLogger.getLogger().error(
          "[OverlayStandOutWindow] checkIfViewOutOfBounds getWindow with $windowId == null")
      return
    }
    if (window.getLayoutParams() == null) {
      ReportLogger.getLogger().error(
          "[OverlayStandOutWindow] checkIfViewOutOfBounds window's LayoutParams with $windowId == null")
      return
    }
    val screenWidth = ScreenUtils.getScreenWidth(applicationContext)

    when {
      // Each branch builds new params from the current ones, so the y check below reads the x that
      // was already clamped.
      window.getLayoutParams().x < 0                        ->
        window.setLayoutParams(
            StandOutLayoutParams(
                windowId, 0, window.getLayoutParams().y))
      window.getLayoutParams().x + window.width > screenWidth ->
        window.setLayoutParams(
            StandOutLayoutParams(
                windowId,
                screenWidth - window.width,
                window.getLayoutParams().y))

    }

    val screenHeight =
        ScreenUtils.getScreenHeight(applicationContext) - DisplayUtils.getStatusBarHeight(applicationContext)

    when {
      window.getLayoutParams().y < 0                          ->
        window.setLayoutParams(
            StandOutLayoutParams(
                windowId, window.getLayoutParams().x, 0))
      window.getLayoutParams().y + window.height > screenHeight ->
        window.setLayoutParams(
            StandOutLayoutParams(
                windowId,
                window.getLayoutParams().x,
                screenHeight - window.height))

    }
    // setLayoutParams only stores the values; updateViewLayout applies them to the window on
    // screen.
    updateViewLayout(windowId, window.getLayoutParams())
    updateSpeedContainerSide(screenWidth, screenHeight)
  }

  /**
   * Compares the on-screen centre of the speed block with half the screen; for example, centreX
   * 600 on a 1080-wide screen gives 600 >= 540, so onRightHalf is true.
   */
  private fun updateSpeedContainerSide(
      screenWidth: Int,
      screenHeight: Int) {
    val position = IntArray(2)
    speedContainer.getLocationOnScreen(position)
    val centerX = position[0] + speedContainer.width / 2
    val centerY = position[1] + speedContainer.height / 2
    onRightHalf = centerX >= screenWidth / 2

    onBottomHalf = centerY >= screenHeight / 2

  }

  /**
   * lastX and lastY belong to the orientation before the change, so a change to portrait saves
   * them under the landscape keys. The new orientation's position is then loaded and clamped.
   */
  override fun onConfigurationChanged(newConfig: Configuration?) {
    super.onConfigurationChanged(newConfig)

    getWindow(windowId)?.run {
      when (newConfig?.orientation) {

        Configuration.ORIENTATION_PORTRAIT  ->
          saveLastPosition(false, lastX, lastY)
        Configuration.ORIENTATION_LANDSCAPE ->
          saveLastPosition(true, lastX, lastY)
      }
      setLayoutParams(
          StandOutLayoutParams(this@OverlayStandOutWindow.windowId, getLastXPos(), getLastYPos()))
      ReportLogger
          .getLogger()
          .info(
              "[OverlayStandOutWindow] onConfigurationChanged last position: x = ${getLastXPos()} y = ${getLastYPos()} orientation = ${if (
              newConfig
                  ?.orientation == Configuration.ORIENTATION_PORTRAIT) "Portrait" else "Landscape"}")

      checkIfViewOutOfBounds()
    }
      ?: ReportLogger
      .getLogger()
      .error(
          "[OverlayStandOutWindow] onConfigurationChanged getWindow with $windowId == null")
  }

  /**
   * Initial placement reads the position saved for the current orientation and raises negative
   * values to 0; for example, −20 becomes 0. The unclamped values stay in lastX and lastY.
   */
  override fun getParams(
      id: Int,
      window: Window): StandOutLayoutParams {
    lastX = getLastXPos()
    lastY = getLastYPos()
    ReportLogger
        .getLogger()
        .info(
            "[OverlayStandOutWindow] getParams last position: x = $lastX y = $lastY orientation = ${if (OrientationUtils
                .isPortrait(this)) "Portrait" else "Landscape"}")
    return StandOutLayoutParams(
        id,
        if (lastX >= 0) lastX else 0,
        if (lastY >= 0) lastY else 0)
  }

  /**
   * Every touch event ends with a bounds check, so the window can never be dragged off screen.
   */
  override fun onMove(id: Int, window: Window?, view: View?, event: MotionEvent) {
    super.onMove(id, window, view, event)
    // Records the start point at the first event after a reset; a real touch exactly at (0, 0) is
    // treated as unset.
    if (touchStartY == 0f && touchStartX == 0f) {
      touchStartY = event.rawY
      touchStartX = event.rawX
    }

    when (event.action) {
      MotionEvent.ACTION_UP -> {
        //view them in the place you have left them so you can access your desired position.
        if (overlayShown) {
          touchStartY = 0f
          touchStartX = 0f

          if (getWindow(windowId) == null) {
            ReportLogger
                .getLogger()
                .error("[OverlayStandOutWindow] onMove getWindow with $windowId == null")
          }
          // Copies the dropped position into lastX and lastY before saving, so
          // onConfigurationChanged can save it later under the right orientation.
          getWindow(windowId)?.run {
            lastX = getLayoutParams().x
            lastY = getLayoutParams().y
          }

          getWindow(windowId)?.run {
            ReportLogger
                .getLogger()
                .error(
                    "[OverlayStandOutWindow] saveCurrentLocation getWindow with ${this@OverlayStandOutWindow.windowId} with x: $lastX and y: $lastY")
            saveLastPosition(OrientationUtils.isPortrait(this@OverlayStandOutWindow),
                lastX,
                lastY)
          }
              ?: ReportLogger
              .getLogger()
              .error(
                  "[OverlayStandOutWindow] saveCurrentLocation getWindow with $windowId == null")

          userIsDragging = false
        }
      }

      MotionEvent.ACTION_MOVE ->
        if (Math.abs((event.rawY - touchStartY) + (event.rawX - touchStartX)) > 10f) {
          // The report is hidden during a drag and comes back with the next
          // updateCurrentlyShownReport after release.
          reportContainerView?.visibility = View.GONE
          userIsDragging = true
        }
    }
    checkIfViewOutOfBounds()
  }

  /**
   * Incidents show the type's display name, traffic jams a minutes-of-delay text, and other
   * reports their type label, or an empty string when the type is null.
   */
  private fun getReportText(report: BaseReport): String {
    return when (report) {
      is Incident -> {
        val incidentType = report.asIncident().type
        incidentType.getDisplayName(wrapContext(applicationContext))
      }
      is TrafficJam -> {
        wrapContext(applicationContext).getString(R.string.common_minutes_delay,
            trafficJamDelay(report.asTrafficJam(),
                wrapContext(applicationContext)).toString())
      }
      else          -> {
        val reportType = report.type
        reportType?.getLabel(wrapContext(applicationContext)) ?: ""
      }
    }
  }

  private fun onDashboardUpdated(event: DashboardUpdatedEvent) {
    reportAlertFilter.refresh(applicationContext)
    // The filter is refreshed first, so settings changed since the last event apply to this batch.
    val filteredReports = event.importantReports.filter { reportAlertFilter.shouldAlert(it) }
    reportsToShowAhead.clear()
    reportsToShowAhead.addAll(filteredReports)
    // Without a location, the list is replaced but neither sorted nor selected from.
    val location = location ?: return
    if (reportsToShowAhead.size > 1) {
      reportsToShowAhead.sortBy { location.distanceTo(it.location) }
    }
    selectReport()
  }

  /**
   * Replaces, not merges: each event holds the complete set of active alerted reports.
   */
  private fun onAlertedReports(alertedReports: Collection<AlertedReport>) {
    currentlyActiveReports.clear()
    alertedReports.mapTo(currentlyActiveReports) { it.report }
    selectReport()
  }

  /**
   * The horizontal layout shows a text title. The vertical layout shows an icon instead: the night
   * icon while HmpHistory.isPaused(), or ic_info when iconRes is not positive.
   */
  private fun showReportTitle(titleView: TextView?, report: BaseReport) {
    if (horizontal) {
      titleView?.text = getReportText(report)
      return
    }
    if (report.iconRes > 0) {
      reportIconView?.setImageDrawable(
          getDrawable(if (HmpHistory.isPaused()) report.nightIconRes else report.iconRes))
      return
    }
    reportIconView?.setImageResource(R.drawable.ic_info)
  }

  /**
   * ReportState.getCount() is shown as the average speed only when it is positive, and coloured as
   * a warning above check.maxSpeed; for example, 110 against 100 warns. If the trajectory has no
   * result, updateReportText overwrites the subtitle and clears that warning colour.
   */
  private fun updateAvgSpeedCheck(check: AvgSpeedCheck) {
    val averageSpeed = ReportState.getCount()
    if (averageSpeed > 0) {
      reportSubtitleView?.visibility = View.VISIBLE
      if (horizontal) {
        reportSubtitleView?.text = wrapContext(applicationContext)
            .getString(R.string.x_kmh_avg, averageSpeed.toString())
      } else {
        val text = averageSpeed.toString() + "\n" + getString(R.string.common_kmu)
        reportSubtitleView?.text = text
      }
      if (averageSpeed > check.maxSpeed) {
        reportSubtitleView?.setTextColorOverride(
            ContextCompat.getColor(applicationContext, R.color.warning_color))
      } else {
        reportSubtitleView?.setTextColorOverride(null)
      }
    }
    if (!updateTrajectDistances(check, location, null).hasResult) {
      updateReportText(check, null)
    }
  }

  /**
   * With a trajectory result, remainingProgress is cut to whole minutes; the horizontal layout
   * puts it in the title and the description in the subtitle, while the vertical layout uses
   * "N\nmin" in the subtitle. Without a result, it falls back to the report text and the distance.
   */
  private fun updateTrafficJam(jam: TrafficJam) {
    val trajectInfo = updateTrajectDistances(jam, location, null)
    if (trajectInfo.hasResult) {
      if (horizontal) {
        reportTitleView?.text = wrapContext(applicationContext)
            .getString(R.string.common_minutes_delay, trajectInfo.remainingProgress.toInt().toString())
        reportSubtitleView?.text = jam.description
        return
      }
      val text = trajectInfo.remainingProgress.toInt().toString() + "\n" + getString(R.string.common_min_short)
      reportSubtitleView?.text = text
      return
    }
    if (horizontal) {
      reportTitleView?.text = getReportText(jam)
    }
    updateReportText(jam, null)
  }

  private fun updateReportDistance(report: BaseReport) {
    val distance = location?.distanceTo(report.location)
    // Once the tracker reports that the threshold is reached, "right now" replaces the distance; a
    // null distance, when there is no location, is passed through.
    if (reportThresholdTracker.checkThreshold(report, distance)) {
      reportSubtitleView?.text = wrapContext(applicationContext).getString(R.string.right_now) + "\n"
      return
    }
    updateReportText(report, distance)
  }

  private fun openMainDrawer() {
    // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
    startActivity(Intent(this, MainDrawerActivity::class.java)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
  }

  private fun openReport() {
    // CLEAR_TASK together with NEW_TASK replaces any existing task before ReportActivity opens.
    startActivity(Intent(applicationContext, ReportActivity::class.java)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
  }

  private fun toggleOrientation() {
    ReportLogger
        .getLogger()
        .info("[OverlayStandOutWindow] setOverlayOrientation from $horizontal to ${!horizontal} ")
    // The preference is written before closing so that the next createAndAttachView(id, frameLayout) call inflates
    // the other layout.
    horizontal = !horizontal
    AppPreferences.set(applicationContext, AppPreferences.showOverlayHor, horizontal)
    // Close the overlay and show it again with the new layout
    OverlayManager.instance.stopOverlay(this)
    // Restarts after HALF_SECOND, so the stop has time to finish before the new window is created.
    Handler().postDelayed({ OverlayManager.instance.startOverlay(this) }, HALF_SECOND)
  }

  override fun getAppName(): String {
    return wrapContext(applicationContext).getString(R.string.app_name)
  }

  @SuppressLint("WrongConstant")
  override fun getPersistentNotification(id: Int): Notification {
    val builder = NotificationCompat.Builder(this, "FMCore-Base")
        .setSmallIcon(R.drawable.status_overlay_icon)
        .setColor(ContextCompat.getColor(this, R.color.primaryColor))
        .setTicker(
            wrapContext(applicationContext).getString(R.string.common_overlay))
        .setContentTitle(
            wrapContext(applicationContext).getString(R.string.overlay_active))
        .setContentText(
            wrapContext(applicationContext).getString(R.string.action_close))
        .setContentIntent(
            PendingIntent.getService(this,
                0,
                StandOutWindow.getCloseIntent(this, OverlayStandOutWindow::class.java, id),
                PendingIntent.FLAG_UPDATE_CURRENT))
        .setWhen(System.currentTimeMillis())

    return builder.build()
  }

  override fun getFlags(id: Int): Int {
    // Keeps the superclass flags and adds moving by the body and turning off the focus indicator.
    return (super.getFlags(id)) or StandOutFlags.FLAG_BODY_MOVE_ENABLE or StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE
  }

  /**
   * Must match the channel passed to the builder in getPersistentNotification.
   */
  override fun getNotificationChannelId(): String {
    // Notification channel ID
    return "FMCore-Base"
  }


}
