/*
 * A banner that shows at most one alert (unsupported country, lost internet or missing GPS) based
 * on state gathered from event buses. On attach it subscribes to location, GPS connection,
 * country, internet and, for some flavors, parking updates; each update stores its value and
 * reruns updateAlert, and detaching drops the subscriptions and any pending delayed task.
 * updateAlert checks conditions in a fixed priority: parking hides everything, missing GPS
 * schedules a delayed alert, then country, then long and short internet loss. Visibility changes
 * are broadcast on a shared bus only when they differ from the last value sent.
 */
package nl.talririx.views

import android.content.Context
import android.graphics.Color
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat

import be.landeto.touringmobilis.R

import nl.talririx.ViewIds
import nl.talririx.controllers.activities.main.MainDrawerActivity
import nl.talririx.fmcore.data.common.Countries
import nl.talririx.fmcore.service.connection.ConnectionBuses
import nl.talririx.fmcore.service.connection.ConnectionState
import nl.talririx.fmcore.service.country.CountryEvents
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup
import nl.talririx.fmcore.service.location.LocationBuses
import nl.talririx.fmcore.state.SessionSettings
import nl.talririx.logging.ReportLogger
import nl.talririx.models.bus.InformationAlertVisibilityBusProvider
import nl.talririx.services.parking.bus4411Update
import nl.talririx.util.AppPreferences
import nl.talririx.util.BuildFlavor

class InformationAlertView : RelativeLayout {

    // region properties

    private var parkingActive: Boolean = false

    /**
     * Collects every subscription made on attach so onDetachedFromWindow can cancel them together.
     */
    private val subscriptions = SubscriptionGroup()

    /**
     * Null until the first broadcast, so the first setAlertVisible call always posts, whether true
     * or false.
     */
    private var lastAlertShown: Boolean? = null

    /**
     * The GPS connection bus can only set this to false; a real-time location update is what sets
     * it back to true.
     */
    private var gpsEnabled = true

    private var countryId: Int? = null

    private var internetState: ConnectionState? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Milliseconds updateAlert waits before showing the no-GPS alert.
     */
    private val delay = 5000.toLong()

    /**
     * Keeps at most the last ten messages, and a message equal to the latest one is not stored
     * again.
     */
    private var logMessages = mutableListOf<String>()

    // endregion

    // region initialize

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    /**
     * Reads whether the GPS provider is switched on in system settings, which is separate from
     * whether a fix is currently received.
     */
    private fun isGpsProviderEnabled(): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun initialize() {
        inflate(context, R.layout.view_information_alert, this)

        // Seeded from the session so the country check has a value before any country event
        // arrives.
        countryId = SessionSettings.getMode()

        // Skipped in the layout editor, where no system location service is available.
        if (!isInEditMode) {
            gpsEnabled = isGpsProviderEnabled()

        }

    }

    // endregion

    // region lifecycle

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {

            // Subscribe for user location updates
            subscriptions.track(LocationBuses.getRealTimeBus().subscribe { userLocation ->
                if(!gpsEnabled) {
                    gpsEnabled = true
                    logMessage("busRealTime: hasGPSSignal = true / $userLocation")
                    updateAlert()
                }
            })

            subscriptions.track(ConnectionBuses.getGpsConnectionBus().subscribe { connection ->
                if (!connection.hasGpsConnection) {
                    this.gpsEnabled = false
                }
                logMessage("busHasGpsConnection: ${connection.log}")
                updateAlert()
            })

            subscriptions.track(CountryEvents.getCountryChanged().subscribe {
                // Events carrying 37 are ignored and countryId keeps its previous value; a null
                // event clears it, which turns the country check off.
                if (it == null || it != 37) {
                    countryId = it
                    updateAlert()
                }
            })

            subscriptions.track(ConnectionBuses.getInternetConnectionBus().subscribe {
                internetState = it
                updateAlert()
            })

            if (BuildFlavor.isTouringOrTalririx) {
                subscriptions.track(bus4411Update.subscribe {
                    // Parking counts as active with a running session or inside a parking zone,
                    // and it suppresses every alert.
                    this.parkingActive = it.activeParkingSession != null || it.isInParkingZone
                    updateAlert()
                })
            }

            // Evaluates once right away so the banner matches the state held at attach time.
            updateAlert()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        subscriptions.unsubscribeAll()
        // Removes a pending no-GPS task so it cannot update views after detach.
        handler.removeCallbacksAndMessages(null)
    }

    // endregion

    // region update methods

    private fun updateAlert() {

        // Local copy lets the mutable property be smart-cast to Int in the checks below.
        val countryId = this.countryId

        if (parkingActive) {
            resetViews()
            setAlertVisible(false)
            return
        }

        // Check GPS
        if (!gpsEnabled) {
            // The no-GPS alert appears only after the 5 s delay. Any later updateAlert that
            // passes this GPS check cancels it first. showNoGps posts the visibility itself.
            handler.postDelayed({
                showNoGps()
            }, delay)

            // Returning here leaves the current views and visibility unchanged until the posted
            // task runs.
            return
        }

        // GPS is fine, so any pending no-GPS alert is cancelled before the other checks.
        handler.removeCallbacksAndMessages(null)

        // Check Country
        if (countryId != null &&
            !Countries.isSupportedCountry(countryId) &&
            countryId != 37 &&
            !AppPreferences.getStringSet(context, AppPreferences.enablePopupNotSupportedCountry)
                .contains(Countries.getCode(countryId))) {
            showCountryAlert(SessionSettings.getMode())
            setAlertVisible(true)
            return
        }

        // The long outage is checked first, so it wins over the short one and adds the subtitle.
        if (internetState == ConnectionState.NO_INTERNET_LONG) {
            showNoInternet(true)
            setAlertVisible(true)
            return
        }

        if (internetState == ConnectionState.NO_INTERNET) {
            showNoInternet(false)
            setAlertVisible(true)
            return
        }

        // Reset all views of this alert
        resetViews()
        // No condition applies, so all texts are cleared and the banner is reported hidden.
        setAlertVisible(false)
    }

    private fun setAlertVisible(visible: Boolean) {

        // Repeated calls with the same value post nothing, so bus listeners see only changes.
        if (visible != lastAlertShown) {

            InformationAlertVisibilityBusProvider.getInformationAlertVisibilityBus().post(visible)
            lastAlertShown = visible
        }
    }

    // region show/hide alerts

    private fun showCountryAlert(countryId: Int) {

        // Dismissing stores the country code in preferences, then clears and hides the banner.
        findViewById<ImageView>(ViewIds.countryDismiss)?.apply {
            visibility = View.VISIBLE
            setOnClickListener {

                AppPreferences.getStringSet(context, AppPreferences.enablePopupNotSupportedCountry).apply {
                    this.add(Countries.getCode(countryId))
                    AppPreferences.setStringSet(context, AppPreferences.enablePopupNotSupportedCountry, this)
                }

                resetViews()
                setAlertVisible(false)
            }
        }

        findViewById<RelativeLayout>(ViewIds.alertContainer)?.apply {
            visibility = View.VISIBLE
        }


        findViewById<TextView>(ViewIds.alertTitle)?.apply {
            text = Countries.getCountryName(countryId) ?: ""
        }


        // When no message is returned, the container made visible above is set to GONE again.
        val message = getCountryMessage(countryId)
        if (!message.isNullOrEmpty()) {
            findViewById<TextView>(ViewIds.alertSubtitle)?.apply {
                visibility = View.VISIBLE
                text = message
            }

        } else {
            findViewById<RelativeLayout>(ViewIds.alertContainer)?.apply {
                visibility = View.GONE
            }

        }

        // Clears any click handler left from the no-GPS alert.
        setOnClickListener(null)
        setBackgroundColor(Color.parseColor("#ff9b00"))
    }

    private fun showNoInternet(long: Boolean) {

        findViewById<ImageView>(ViewIds.countryDismiss)?.apply {
            visibility = View.GONE
            setOnClickListener(null)
        }

        findViewById<RelativeLayout>(ViewIds.alertContainer)?.apply {
            visibility = View.VISIBLE

        }


        findViewById<TextView>(ViewIds.alertTitle)?.apply {
            setText(R.string.no_internet_title)
        }

        findViewById<TextView>(ViewIds.alertSubtitle)?.apply {
            if (long) {
                visibility = View.VISIBLE
                setText(R.string.no_internet_subtitle)
            } else
                visibility = View.GONE
        }

        setOnClickListener(null)
        setBackgroundColor(ContextCompat.getColor(context, R.color.warning_color))
    }

    /**
     * Also cancels any pending no-GPS task, so the parking branch and dismissals stop a scheduled
     * GPS alert.
     */
    private fun resetViews() {
        findViewById<ImageView>(ViewIds.countryDismiss)?.apply {
            visibility = View.GONE
        }

        findViewById<RelativeLayout>(ViewIds.alertContainer)?.apply {
            visibility = View.GONE

        }


        findViewById<TextView>(ViewIds.alertTitle)?.apply {
            text = ""
        }

        findViewById<TextView>(ViewIds.alertSubtitle)?.apply {
            visibility = View.GONE
        }

        findViewById<TextView>(ViewIds.alertSubtitle)?.apply {
            text = ""
        }

        setOnClickListener(null)
        handler.removeCallbacksAndMessages(null)
    }

    // endregion

    // region private methods

    private fun getCountryMessage(countryId: Int): String? {

        return when {

            // Checked first, so 34 gets its own message whether or not it is a supported country.
            34 == countryId ->
                context.getString(R.string.europe_mode_popup_switzerland)

            // Returns the generic text only while a country is stored in the property, not just
            // the argument.
            37 != countryId && !Countries.isSupportedCountry(countryId) && this.countryId != null ->
                context.getString(R.string.UnknownCountry, context.getString(R.string.app_name))

            else -> null
        }
    }

    // endregion

    // region notifications

    private fun logMessage(message: String) {
        // After each new message the whole retained list, up to ten entries, is written to the
        // logger.
        if (message != logMessages.lastOrNull()) {

            logMessages.add(message)
            logMessages = logMessages.takeLast(10).toMutableList()

            logMessages.forEach {
                ReportLogger.getLogger().info(it)
            }
        }
    }

    private fun showNoGps() {

        // With the static mode preference set, the no-GPS alert never appears.
        if (AppPreferences.getBoolean(context, AppPreferences.staticMode)) return

        findViewById<ImageView>(ViewIds.countryDismiss)?.apply {
            visibility = View.GONE
            setOnClickListener(null)
        }

        findViewById<RelativeLayout>(ViewIds.alertContainer)?.apply {
            visibility = View.VISIBLE

        }


        findViewById<TextView>(ViewIds.alertTitle)?.apply {
            setText(R.string.no_gps_title)
        }

        findViewById<TextView>(ViewIds.alertSubtitle)?.apply {
            // The subtitle appears only when the GPS provider is off in settings; with the
            // provider on but no fix, only the title is shown.
            if (!isGpsProviderEnabled()) {
                visibility = View.VISIBLE
                this.setText(R.string.error_no_gps)

            } else
                visibility = View.GONE

        }

        // A tap asks the host activity to connect its GPS manager; in any other context the tap
        // does nothing.
        setOnClickListener {
            (context as? MainDrawerActivity)?.validateGPSManager?.connect()
        }

        setBackgroundColor(ContextCompat.getColor(context, R.color.primaryColor))
        // Sets visibility itself because it runs from the delayed task after updateAlert has
        // already returned.
        setAlertVisible(true)
    }

    // endregion
}
