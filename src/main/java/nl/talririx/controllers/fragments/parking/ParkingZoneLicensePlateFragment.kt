/*
 * Runs one parking screen: the user starts a session for a chosen location and license plate, or
 * watches and stops the active session. On each resume, updateForSession asks Parking4411Service
 * for the active session. If there is one, the screen switches to the running view with a max-time
 * label and an elapsed-time timer, and it subscribes to bus4411Update so it can return to the
 * stopped view when the session disappears. Otherwise it shows the license-plate state and makes
 * the plate container open the add or choose screen. Start and stop calls pass a first-attempt
 * flag and retry once on ACTION_FAILED_FIRST_TRY, and results reach the host through
 * sessionListener.
 */
package nl.talririx.controllers.fragments.parking

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.controllers.dialogs.confirmation.ConfirmationDialog
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.extensions.HtmlFormatter
import nl.talririx.extensions.hide
import nl.talririx.extensions.makeGone
import nl.talririx.extensions.makeVisible
import nl.talririx.extensions.show
import nl.talririx.fmcore.extensions.letBoth
import nl.talririx.fmcore.service.connection.ConnectionState
import nl.talririx.fmcore.service.connection.ConnectionBuses
import nl.talririx.licenseplate.LicensePlates
import nl.talririx.logging.ReportLogger
import nl.talririx.managers.countdown.CountdownTimer
import nl.talririx.models.types.ActionResult
import nl.talririx.models.types.AlternativeAvailability
import nl.talririx.services.parking.Parking4411Service
import nl.talririx.services.parking.bus4411Update
import nl.talririx.services.parking.model.common.Parking4411LicensePlate
import nl.talririx.services.parking.model.common.Parking4411Location
import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.views.LoaderButton
import nl.talririx.views.parking.licenseplates.LicensePlateViewNL
import rx.Subscription
import java.text.SimpleDateFormat

class ParkingZoneLicensePlateFragment : BaseFragment() {

    /**
     * Each view lookup is a getter that runs findViewById on every access and uses !!, so it
     * throws once the fragment has no view; the service callbacks below check view != null before
     * touching them.
     */
    private val zoneCodeLabelTv get() = view!!.findViewById<TextView>(R.id.zoneCodeLabelTv)!!
    private val licensePlateLabelTv get() = view!!.findViewById<TextView>(R.id.licensePlateLabelTv)!!
    private val zoneCodeTv get() = view!!.findViewById<TextView>(R.id.zoneCodeTv)!!
    private val startSessionButton get() = view!!.findViewById<LoaderButton>(R.id.startSessionButton)!!
    private val stopSessionButton get() = view!!.findViewById<LoaderButton>(R.id.stopSessionButton)!!
    private val maxTimeTv get() = view!!.findViewById<TextView>(R.id.maxTimeTv)!!
    private val viewLicenseplateArrow get() = view!!.findViewById<View>(R.id.viewLicenseplateArrow)!!
    private val passedTime get() = view!!.findViewById<View>(R.id.passedTime)!!
    private val licensePlateContainer get() = view!!.findViewById<View>(R.id.licensePlateContainer)!!
    private val licensePlate get() = view!!.findViewById<LicensePlateViewNL>(R.id.licensePlate)!!
    private val licensePlatePlaceholderTv get() = view!!.findViewById<TextView>(R.id.licensePlatePlaceholderTv)!!
    private val passedTimeHoursMinutesTv get() = view!!.findViewById<TextView>(R.id.passedTimeHoursMinutesTv)!!
    private val passedTimeSecondsTv get() = view!!.findViewById<TextView>(R.id.passedTimeSecondsTv)!!

    // region Member variables

    // Parking session
    internal var selectedLocation: Parking4411Location? = null
    /**
     * Filled from outside or by updateLicensePlateState when the state is SELECTED; the start
     * button builds its confirmation from this and selectedLocation through letBoth.
     */
    internal var selectedLicensePlate: Parking4411LicensePlate? = null
    /**
     * Set in onViewCreated; onResume reads it, which relies on the view having been created first.
     */
    private lateinit var viewContext: Context

    // License Plate
    internal var licensePlateState = AlternativeAvailability.NONE_AVAILABLE
    /**
     * Decides both the placeholder text and where a tap on the plate container leads;
     * updateLicensePlateState may reset it to NONE_AVAILABLE.
     */
    internal var sessionListener: ParkingSessionListener? = null

    // Bus
    private  var busStatus: ConnectionState? = null
    /**
     * Holds the bus4411Update subscription made for a running session, so it can be removed once
     * the session ends or when no session is found.
     */
    private  var subscription: Subscription? = null

    // Toggle (start/stop) buttons
    private  var firstStartAttempt = true
    /**
     * Passed to the service on each start or stop call; set to false after a first-try failure so
     * the single retry is made as a second attempt.
     */
    private  var firstStopAttempt = true

    // Timer
    private val countdownTimer = CountdownTimer()

    // endregion

    // region Fragment lifecycle

    override fun getTitle(): String = getString(R.string.common_parking_action)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_parking_zone_licenseplate, container, false)

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewContext = view.context

        zoneCodeLabelTv.text = viewContext.getString(R.string.parking_zone_code_common) + ":"
        licensePlateLabelTv.text = viewContext.getString(R.string.license_plate_common) + ":"
        // Read only here, so selectedLocation must be set before the view is created for the zone
        // code to appear.
        zoneCodeTv.text = selectedLocation?.zone_code

        startSessionButton.setOnClickListener {
            ReportLogger.logButtonClick("start session button")
            selectedLocation.letBoth(selectedLicensePlate) { location, plate ->
                val message = HtmlFormatter.formatStringResource(viewContext,R.string.parking_zone_license_plate_confirm,
                        location.b2c_code,LicensePlates.formatLicensePlate(plate.number))
                // The positive action cancels the dialog and then starts the session; the cancel
                // button triggers nothing else here.
                val dialog = ConfirmationDialog(viewContext, getString(R.string.alert_watch_out_alt),
                        message,getString(R.string.action_ok).uppercase(),getString(R.string.cancel), { dialog ->
                    dialog.cancel()
                    startParkingSession(viewContext,location,plate)
                })
                dialog.show()
            }
        }

        // Stop parking session button
        stopSessionButton.setOnClickListener {
            ReportLogger.logButtonClick("stop session button")
            stopParkingSession(viewContext)
        }

        // Refresh button state
        firstStartAttempt = true
        // Reset for each new view, so every fresh screen gets its own first attempt for start and
        // stop.
        firstStopAttempt = true

        // Add busHasInternetConnection subscription
        addSubscription(ConnectionBuses.getInternetConnectionBus().subscribe {
            busStatus = it
        })
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on every resume so the screen matches the service after the user returns
        // from the plate screens or elsewhere.
        updateForSession(viewContext)
    }

    override fun onPause() {
        // Drops all subscriptions and stops the timer so no bus event or tick updates views while
        // the fragment is paused.
        subscriptionManager.unsubscribeAll()
        countdownTimer.stop()
        super.onPause()
    }

    private fun updateForSession(context: Context) {
        // A non-null session selects the running view below; null falls through to the
        // license-plate view in the run block.
        val session =  Parking4411Service.getInstance(context).activeParkingSession
        session?.let {
            showMaxTime(context,it)
            startSessionButton?.visibility = View.GONE
            stopSessionButton?.visibility = View.VISIBLE
            maxTimeTv.visibility = View.VISIBLE
            viewLicenseplateArrow.makeGone()
            passedTime.show {
                sessionListener?.onSessionCancelled()
            }

            // Don't navigate to a new fragment anymore
            licensePlateContainer.setOnClickListener(null)
            licensePlate.setLicensePlate(it.details.licensePlate)

            // Show elapsed-time countdown
            countdownTimer.start(it.timeStart) { hours, minutes, seconds ->
                updateCountdown(hours, minutes, seconds)
            }

            // Update to stopped view, if session has ended
            subscription = addSubscription(bus4411Update.subscribe {
                // The lambda reads subscription when it runs, after the assignment has finished.
                // The isAdded check keeps a late event from touching a detached fragment, and
                // removing the subscription makes the switch to the stopped view happen only once.
                if (it.activeParkingSession == null && isAdded)  {
                    showStoppedState(context)
                    subscription?.let { removeSubscription(it) }
                }
            })
        } ?: run {
            // No active session: hide the max-time label, drop any leftover session subscription
            // and show the plate state with its click target.
            maxTimeTv.visibility = View.GONE
            subscription?.let { removeSubscription(it) }
            refreshLicensePlateState(context)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showMaxTime(context: Context, session: Parking4411Session) {
        val maxDuration = session.maxDuration
        // A negative max duration blanks the label. Otherwise, when 22 whole hours or fewer
        // remain, the auto-stop clock time is shown, and if more remain the maximum is shown in
        // hours. For example, 22h59m left gives standardHours 22, so the clock branch is used; 30h
        // left with a 48h maximum shows 48.
        if(maxDuration.millis < 0){
            maxTimeTv.text = ""
        }else{
            if(session.durationLeft.standardHours <= 22){
                // SimpleDateFormat uses the device's default locale and time zone, so the
                // auto-stop time is shown in local time.
                val dateFormat = SimpleDateFormat("HH:mm")
                maxTimeTv.text = context.getString(R.string.parking_session_max_time_alt,
                        dateFormat.format(session.details.timeAutoStop))
            }else{
                maxTimeTv.text = context.getString(R.string.parking_session_max_time,
                        maxDuration.standardHours)
            }
        }
    }

    // end region

    // region License plate state

    /** Updates the UI, according to the state [licensePlateState] */
    private fun updateLicensePlateState(context: Context) {
        // NONE_AVAILABLE and MULTIPLE_AVAILABLE only differ in the prompt text; SELECTED depends
        // on a plate being stored on the device.
        when (licensePlateState) {
            AlternativeAvailability.NONE_AVAILABLE -> {
                getString(R.string.add_license_plate_action_long).let {
                    showPlaceholderText(it)
                }
            }
            AlternativeAvailability.MULTIPLE_AVAILABLE -> {
                getString(R.string.choose_license_plate_action).let {
                    showPlaceholderText(it)
                }
            }
            AlternativeAvailability.SELECTED -> {
                val storedPlate = LicensePlates.loadLicensePlate(context)
                if (storedPlate != null) {
                    // Show the number plate
                    licensePlate.setLicensePlate(storedPlate)
                    // Only the plate number comes from storage; the other constructor fields are
                    // filled with an empty string, false and null.
                    selectedLicensePlate = Parking4411LicensePlate(storedPlate, "", false, null)
                } else {
                    // Go back
                    getString(R.string.add_license_plate_action_long).let {
                        showPlaceholderText(it)
                    }
                    // Downgrading the state here also makes a later tap on the container open
                    // AddLicensePlateFragment instead of the overview.
                    licensePlateState = AlternativeAvailability.NONE_AVAILABLE
                }
            }
        }

    }

    private fun showPlaceholderText(placeholder: String) {
        // Shows the prompt and hides the plate view, so only one of the two is visible.
        val placeholderTextView = licensePlatePlaceholderTv
        placeholderTextView.text = placeholder
        placeholderTextView.visibility = View.VISIBLE

        licensePlate.visibility = View.GONE
    }

    /** Updates the UI, according to the state [licensePlateState] */

    private fun refreshLicensePlateState(context: Context) {
        updateLicensePlateState(context)

        // Change license-plate
        licensePlateContainer.setOnClickListener({
            // The state is read at tap time, not when the listener is set, so a downgrade made in
            // updateLicensePlateState is honoured.
            if(licensePlateState == AlternativeAvailability.NONE_AVAILABLE){
                replaceFragment(AddLicensePlateFragment(), true, false, false)
            }else{
                val licensePlateOverviewFragment = LicensePlateOverviewFragment().apply {
                    // The overview is opened with fromSettings set to true, on the same path a
                    // settings screen would use.
                    fromSettings = true
                }
                replaceFragment(licensePlateOverviewFragment, true, false, false)
            }
        })
    }

    // endregion

    /** Update the timer number views */
    private fun updateCountdown(hours: String, minutes: String, seconds: String) {
        passedTimeHoursMinutesTv?.text = "$hours:$minutes"
        passedTimeSecondsTv?.text = "$seconds"
    }

    // region Parking session

    private fun showStoppedState(context: Context) {
        // Reverses the running view: start button back, stop button hidden, arrow shown and the
        // plate made changeable again through refreshLicensePlateState.
        startSessionButton?.visibility = View.VISIBLE
        stopSessionButton?.visibility = View.GONE

        viewLicenseplateArrow.makeVisible()
        passedTime.hide {
            // The lambda given to hide reports a null result to the listener.
            sessionListener?.onSessionResult(null)
        }

        countdownTimer.stop()
        refreshLicensePlateState(context)
    }

    private fun stopParkingSession(context: Context) {
        // The view check is needed because the getter would throw if the view were already
        // destroyed.
        if (view != null) stopSessionButton.setLoading(true)

        val parkingService = Parking4411Service.getInstance(context)
        parkingService.stopCurrentParkingSessionFM(context, firstStopAttempt, { actionResult, session ->
            if (view != null) stopSessionButton.setLoading(false)
            // On success the timer stops and the returned session goes to the listener. A
            // first-try failure retries once with the flag cleared, a final failure finishes the
            // hosting activity, and any other result is ignored.
            when(actionResult) {
                ActionResult.ACTION_SUCCESS -> {
                    countdownTimer.stop()
                    sessionListener?.onSessionResult(session)
                }
                ActionResult.ACTION_FAILED_FIRST_TRY -> {
                    firstStopAttempt = false  // Make sure we close the app if it failed again
                    stopParkingSession(context)
                }
                ActionResult.ACTION_FAILED -> {
                    activity?.finish()
                }
                else -> {}
            }
        })
    }

    private fun startParkingSession(context: Context, location: Parking4411Location, plate:Parking4411LicensePlate) {
        if (view != null) startSessionButton.setLoading(true)

        // The location code is passed as the code argument and the fourth argument is null; the
        // location object itself is also handed over.
        Parking4411Service.getInstance(context).startParkingSessionFM(context, firstStartAttempt, location.code, null, plate, location) { status ->
            if (view != null) startSessionButton.setLoading(false)
            when (status) {
                ActionResult.ACTION_SUCCESS -> {
                    // On success, updateForSession fetches the new active session and switches to
                    // the running view, but only while the view still exists.
                    if (view != null) updateForSession(context)
                }
                ActionResult.ACTION_FAILED_FIRST_TRY -> {
                    // Clearing the flag limits the automatic retry to one; any later failure falls
                    // into the ignored branch.
                    firstStartAttempt = false
                    startParkingSession(context, location,plate)
                }
                else -> {}
            }
        }
    }

    // endregion

    // region Other

    override fun onDestroyView() {
        // Only delegates to the base class; subscriptions and the timer are released in onPause.
        super.onDestroyView()
    }

    // endregion
}
