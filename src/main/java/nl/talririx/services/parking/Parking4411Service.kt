/*
 * Tracks whether the user is inside a paid-parking zone and keeps the user's parking session in
 * step with the 4411 parking API. There are two ways to detect a zone. In the Talririx flavor,
 * zone polygons are indexed by geohash in the companion and tested point-in-polygon. In the other
 * flavor, the code checks membership in a list of geohashes downloaded to a file at most once a
 * day. The session lives in activeParkingSession, its id is kept in preferences so it can be
 * restored, and every change is posted as a Parking4411Update on bus4411Update. onStart wires the
 * location, background, connection and drive-state buses and restores the session. While the app
 * is in the foreground and a session is active, a timer re-fetches the session every minute.
 * onStop schedules reminders, cancels the timer and unsubscribes.
 */
package nl.talririx.services.parking

import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build

import be.landeto.touringmobilis.R

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

import okhttp3.Response

import org.jetbrains.anko.doAsync

import rx.Subscription

import java.io.InputStream
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import nl.talririx.TalririxApplication
import nl.talririx.controllers.dialogs.confirmation.ConfirmationDialog
import nl.talririx.controllers.dialogs.information.InformationDialog
import nl.talririx.controllers.dialogs.parking.ParkingErrorDialog
import nl.talririx.controllers.dialogs.parking.ParkingSummaryDialog
import nl.talririx.controllers.fragments.parking.connect.LoginWebFragment
import nl.talririx.extensions.HtmlFormatter
import nl.talririx.extensions.getPrefsEditor
import nl.talririx.extensions.showToastRes
import nl.talririx.fmcore.analytics.endTimedEvent
import nl.talririx.fmcore.analytics.logEvent
import nl.talririx.fmcore.analytics.logTimedEvent
import nl.talririx.fmcore.data.json.JsonArrayReader
import nl.talririx.fmcore.data.model.geo.GeoHash
import nl.talririx.fmcore.geohash.toLatLng
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.fmcore.singleton.SingletonHolder
import nl.talririx.fmcore.models.bus.DriveStateBuses
import nl.talririx.fmcore.service.connection.ConnectionBuses
import nl.talririx.fmcore.service.connection.ConnectionState
import nl.talririx.fmcore.service.lifecycle.ManagedService
import nl.talririx.fmcore.service.location.LocationBuses
import nl.talririx.licenseplate.LicensePlates
import nl.talririx.logging.TagLogger
import nl.talririx.models.bus.AppLaunchBusProvider
import nl.talririx.models.bus.AppLaunchState
import nl.talririx.models.bus.InBackgroundBusProvider
import nl.talririx.models.data.preference.KeyedValue
import nl.talririx.models.types.ActionResult
import nl.talririx.models.types.ApiResponseCode
import nl.talririx.notifications.NotificationScheduler
import nl.talririx.receivers.notification.ScheduledNotificationBroadcastReceiver
import nl.talririx.services.alerts.ReportAlertServiceImpl
import nl.talririx.services.parking.model.common.Parking4411Customer
import nl.talririx.services.parking.model.common.Parking4411LicensePlate
import nl.talririx.services.parking.model.common.Parking4411Location
import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.services.parking.model.responses.ParkingResponseLocation
import nl.talririx.services.parking.model.responses.ParkingResponseZone
import nl.talririx.services.parking.model.responses.ParkingZone
import nl.talririx.util.AppPreferences
import nl.talririx.util.BuildFlavor
import nl.talririx.util.NotificationFactory
import android.support.v4.content.ContextCompat
import rx.schedulers.Schedulers

class Parking4411Service private constructor(context: Context) : ManagedService() {

    companion object : SingletonHolder<Parking4411Service>(::Parking4411Service) {

        /**
         * This is a getter, so the URL is read from the string resource on each access through the
         * application instance rather than once at class load.
         */
        private val URL_PARKING_ZONES get() = TalririxApplication.instance.getString(R.string.url_parking_zones)
        private const val PARKING_ZONES_FILE_NAME = "parking_zones.json"
        /**
         * Holds the millisecond time of the last successful zone download. The default -1 means
         * never, and shouldDownloadParkingZones then returns true because now minus -1 exceeds a
         * day.
         */
        private val PARKING_ZONES_PREF = KeyedValue("pref_parking_zones_last_download", -1L)
        /**
         * Holds the id of the session started on this device. The default -1 stands for none, and
         * obtainActiveSessionFromServer skips the request for any negative id.
         */
        private val PARKING_SESSION_PREF = KeyedValue("session_id_4411", -1)

        var parkingZones = arrayListOf<ParkingZone>()
        var parkingLocations = arrayListOf<Parking4411Location>()
        /**
         * Maps each geohash to the zones that list it. parseParkingZoneGeoHashes fills it, and
         * updateIsUserInParkingZone reads it with precision-5 hashes, so it only matches zones
         * whose geohashes have that length.
         */
        private var geoHashesWithZones = hashMapOf<GeoHash, ArrayList<ParkingZone>>()

        /**
         * Converts response zones into ParkingZone objects and appends them to parkingZones; a
         * null list changes nothing. Each zone's geometry is a list of rings. The first ring
         * becomes the outer boundary and every later ring becomes a hole, so
         * [[outer],[holeA],[holeB]] yields coordinatesOuter = outer and interior = [holeA, holeB].
         */
        fun setParkingZones(parkingZones: List<ParkingResponseZone>?) {
            if (parkingZones == null) {
                return
            }

            for (pZone in parkingZones) {
                val geoHashes = arrayListOf<GeoHash>()
                val coordinatesOuter = arrayListOf<LatLng>()
                val interior = arrayListOf<List<LatLng>>()
                val locations = arrayListOf<Parking4411Location>()
                var countAreas = 0
                for (areaRaw: Any in pZone.geometry) {
                    // Each ring is treated as a list of positions, each a list of numbers with
                    // longitude first.
                    val area = areaRaw as List<List<Number>>
                    if (countAreas != 0) {
                        val coords = arrayListOf<LatLng>()
                        for (coordinates in area) {
                            // Positions are stored as longitude then latitude, so they are swapped
                            // for LatLng: [4.9, 52.37] becomes LatLng(52.37, 4.9).
                            coords.add(LatLng(coordinates[1].toDouble(), coordinates[0].toDouble()))
                        }
                        interior.add(coords)
                    } else {
                        for (coordinates in area) {
                            coordinatesOuter.add(LatLng(coordinates[1].toDouble(), coordinates[0].toDouble()))
                        }
                    }
                    countAreas++
                }

                for (hash in pZone.geohashes) {
                    val geoHash = GeoHash.fromString(hash)
                    geoHashes.add(geoHash)
                }

                // Ticket machines become locations using the same longitude/latitude swap.
                // b2c_code fills both code arguments, and the owning zone's partner_zone_code is
                // passed as the last argument.
                for (location in pZone.ticket_machines) {
                    locations.add(Parking4411Location(null, location.id.toInt(), location.b2c_code, location.b2c_code, null, null, location.description, location.coordinates[1].toDouble(), location.coordinates[0].toDouble(), null, null, pZone.partner_zone_code))
                }

                this.parkingZones.add(ParkingZone(pZone.id, pZone.partner_id, pZone.partner_zone_code, geoHashes, coordinatesOuter, interior, locations))
            }
        }

        /**
         * Appends to the shared list without clearing it. Unlike the zone path, b2c_code is also
         * passed where the zone code goes.
         */
        fun setParkingLocations(locations: List<ParkingResponseLocation>) {

            for (location in locations) {
                this.parkingLocations.add(Parking4411Location(null, location.id.toInt(), location.b2c_code, location.b2c_code, null, null, location.description, location.coordinates[1].toDouble(), location.coordinates[0].toDouble(), null, null, location.b2c_code))
            }
        }

        /**
         * Returns the list held in the index for that exact geohash, or a new empty list when the
         * hash has no zones.
         */
        fun getParkingZonesForUserGeoHash(geoHash: GeoHash): ArrayList<ParkingZone> {
            if (geoHashesWithZones.contains(geoHash)) {
                return geoHashesWithZones[geoHash]!!
            } else {
                return arrayListOf()
            }
        }

        /**
         * Builds the geohash-to-zones index on an Anko background thread from whatever
         * parkingZones holds at that moment, so zones must be set beforehand to be indexed. A zone
         * lands in one list per geohash it declares.
         */
        fun parseParkingZoneGeoHashes() {
            doAsync {
                for (zone in parkingZones) {
                    for (geoHash in zone.geohashes) {

                        val geoHashesZones = geoHashesWithZones[geoHash]

                        if (geoHashesZones != null) {
                            geoHashesZones.add(zone)
                        } else {
                            geoHashesWithZones.put(geoHash, arrayListOf(zone))
                        }
                    }
                }
            }
        }
    }

    override fun getName() = "4411Service"

    val context = context

    /**
     * Set by both detection paths. inParkingZone is only assigned by the Talririx path;
     * checkIfUserIsInParkingZone sets just the flag.
     */
    var isUserInParkingZone = false
    var inParkingZone: ParkingZone? = null

    /**
     * Null means no session. startParkingSession and startParkingSessionFM refuse to start a
     * second one while this is set.
     */
    var activeParkingSession: Parking4411Session? = null
    var activeParkingSessionLocation: Parking4411Location? = null

    /**
     * One Timer thread serves the service's lifetime. Each start cancels the previous task before
     * scheduling a new one.
     */
    private val activeParkingSessionUpdateTimer = Timer()
    private var activeParkingSessionUpdateTimerTask: TimerTask? = null

    /**
     * Null until the connection bus first emits. The FM start and stop methods treat any value
     * other than INTERNET, null included, as offline.
     */
    private var currentConnectionState: ConnectionState? = null

    private var isAppInBackground = false

    /**
     * Holds the geohash of the last completed zone check. The non-Talririx path skips a new check
     * while the user stays in the same cell.
     */
    private var lastCheckGeoHash: GeoHash? = null

    private var lastKnownGeoHash: GeoHash? = null

    /**
     * Once a session-fetch error dialog has been shown, no further such dialogs are queued for
     * this instance.
     */
    private var retrievingCurrentSessionDialogShown = false

    /**
     * Caches the geohash set loaded from the downloaded file; while it is empty,
     * getParkingZoneGeoHashes loads it again.
     */
    private var parkingZoneGeoHashes: Set<GeoHash> = hashSetOf()

    /**
     * Order matters here. The index build is started before location updates begin, and the
     * session is restored before the connection subscription can trigger polling.
     */
    override fun onStart() {
        if (BuildFlavor.isTalririx()) {
            parseParkingZoneGeoHashes()
        }

        // Each location from the getBus25M bus is routed to the polygon check in the Talririx
        // flavor and to the geohash-list check otherwise.
        addSubscription(LocationBuses.getBus25M().subscribe({
            if (BuildFlavor.isTalririx()) {
                updateIsUserInParkingZone(it)
            } else {
                checkIfUserIsInParkingZone(it)
            }
        }, Schedulers.computation()))

        // Polling depends on the foreground state, so every background change re-evaluates it.
        addSubscription(InBackgroundBusProvider.getInBackgroundBus().subscribe {
            isAppInBackground = it
            checkIfActiveSessionShouldBePeriodicallyUpdated()
        })

        // Restores any session saved in preferences. When none is found, scheduled parking alarms
        // are cancelled so stale reminders do not fire.
        obtainActiveSessionFromServer({
            checkIfActiveSessionShouldBePeriodicallyUpdated()

            if (it == null) cancelScheduledParkingNotifications()
        })

        addSubscription(ConnectionBuses.getInternetConnectionBus().subscribe({
            // The comparison uses the previous state, because currentConnectionState is updated
            // only after it. Polling restarts on any recovery from NO_INTERNET or
            // NO_INTERNET_LONG, and obtainActiveSessionFromServer returns early when no session id
            // is stored.
            if (it == ConnectionState.INTERNET && (currentConnectionState == ConnectionState.NO_INTERNET_LONG || currentConnectionState == ConnectionState.NO_INTERNET)) {
                startUpdatingActiveParkingSession()
            }

            currentConnectionState = it
        }))

        addSubscription(DriveStateBuses.getBusDriveStateChanged().subscribe({
            // The driving notification is only shown when the app is enabled and a session is
            // still running.
            if (TalririxApplication.isAppEnabled && activeParkingSession != null && it.isDriving()) {
                notifyDrivingDetected()
            }
        }))
    }

    override fun onStop() {
        // Reminders are scheduled while activeParkingSession is still known, before the timer is
        // cancelled and the subscriptions are dropped.
        scheduleReminderNotifications()

        activeParkingSessionUpdateTimerTask?.cancel()

        unsubscribeToAll()
    }

    // Private functions =======================================================

    private fun notifyDrivingDetected() {
        // Uses a fixed notification id for every driving detection.
        ReportAlertServiceImpl.getInstance(context).showNotificationWithId(NotificationFactory.drivingDetectedNotification(context), 8888)
    }

    // Login / Logout ==========================================================

    fun loginWithAuthorizationCode(code: String, codeVerifier: String, callback: (Boolean) -> Unit) {
        // Exchanges the authorization code and verifier for a token. On success, the session
        // lookup runs before callback(true), and that callback fires even when no session id is
        // stored.
        Parking4411Api.getOauthTokenByCode(context, code, codeVerifier, {
            if (it.content) {
                obtainActiveSessionFromServer({
                    callback(true)
                })
            } else {
                if (!BuildFlavor.isTalririx()) {
                    context.showToastRes(R.string.parking_4411_error_login)
                }
                callback(false)
            }
        })
    }

    fun logoutCurrentUser(callback: (Boolean) -> Unit) {
        Parking4411Api.logout(context, {
            // The callback reports the server's result, but the local session, location and saved
            // licence plate are cleared whatever that result is.
            callback(it.content)

            activeParkingSession = null
            activeParkingSessionLocation = null

            LicensePlates.saveLicensePlate(context, null)

            bus4411Update.post(Parking4411Update(isUserInParkingZone, activeParkingSession, inParkingZone))
        })

        logEvent("parking4411 - logout")
    }

    // Parking ===============================================================

    fun startParkingSession(parkingLocationCode: String, customer: Parking4411Customer?, parkingLicensePlate: Parking4411LicensePlate, location: Parking4411Location? = null, callback: (Boolean) -> Unit) {
        if (activeParkingSession != null) {
            callback(false)

            return
        }

        Parking4411Api.startParkingSession(context, parkingLocationCode, customer, parkingLicensePlate, {
            // Success needs both an OK status and a non-null session; anything else reports false
            // without touching local state.
            if (it.responseStatus.isOk() && it.content != null) {
                startParkingSessionHandleSuccess(it.content!!, location)

                callback(true)
            } else {
                callback(false)
            }
        })
    }

    /**
     * Variant that reports ActionResult and shows dialogs itself. It refuses when offline, offers
     * the 4411 site for an invalid payment method, and on a first failure shows a retry dialog. In
     * that case the callback can fire twice: ACTION_FAILED right away, then
     * ACTION_FAILED_FIRST_TRY when the dialog button is pressed.
     */
    fun startParkingSessionFM(context: Context, firstTry: Boolean, parkingLocationCode: String, customer: Parking4411Customer?, parkingLicensePlate: Parking4411LicensePlate, location: Parking4411Location? = null, callback: (ActionResult) -> Unit) {
        if (activeParkingSession != null) {
            callback(ActionResult.ACTION_FAILED)

            return
        }

        if (currentConnectionState != ConnectionState.INTERNET) {
            callback(ActionResult.NO_INTERNET)

            ParkingErrorDialog(context, R.string.parking_4411_no_internet_title, R.string.parking_4411_no_internet_text, false, null, null).show()

            return
        }

        Parking4411Api.startParkingSession(context, parkingLocationCode, customer, parkingLicensePlate, {
            if (it.responseStatus.isOk() && it.content != null) {
                startParkingSessionHandleSuccess(it.content!!, location)

                callback(ActionResult.ACTION_SUCCESS)

                // Expiry alarms are scheduled here only, after startParkingSessionHandleSuccess
                // has set activeParkingSession, which scheduleExpirationNotifications reads.
                scheduleExpirationNotifications()
            } else if (it.responseStatus == ApiResponseCode.INVALID_PAYMENT_METHOD) {
                callback(ActionResult.ACTION_FAILED)

                ConfirmationDialog(context, context.getString(R.string.no_payment_method_common), context.getString(R.string.parking_invalid_payment_method_description), false, context.getString(R.string.go_to_4411_common), context.getString(R.string.cancel), {
                    // Opens LoginWebFragment.baseUrl in a browser so the user can set up payment
                    // there.
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(LoginWebFragment.baseUrl))
                    context.startActivity(browserIntent)

                    it.cancel()
                }).show()
            } else {
                callback(ActionResult.ACTION_FAILED)

                if (firstTry) {
                    ParkingErrorDialog(context, R.string.unfortunately_common, R.string.parking_4411_error_start_action, true, null) {
                        it.cancel()

                        callback(ActionResult.ACTION_FAILED_FIRST_TRY)
                    }.show()
                } else {
                    ParkingErrorDialog(context, R.string.unfortunately_common, R.string.parking_4411_error_start_another_way, false, null, null).show()
                }
            }
        })
    }

    /**
     * Records the session and its optional location, posts the update and saves the id so a
     * restart can restore it. It also starts a timed analytics event, which
     * stopParkingSessionHandleSuccess ends under the same name, and begins polling.
     */
    private fun startParkingSessionHandleSuccess(activeParkingSession: Parking4411Session, activeParkingSessionLocation: Parking4411Location? = null) {
        this.activeParkingSession = activeParkingSession
        this.activeParkingSessionLocation = activeParkingSessionLocation

        bus4411Update.post(Parking4411Update(isUserInParkingZone, this.activeParkingSession, inParkingZone))

        AppPreferences.setInt(context, PARKING_SESSION_PREF, activeParkingSession.id)

        logTimedEvent("parking4411 - start parking session", hashMapOf())

        checkIfActiveSessionShouldBePeriodicallyUpdated()
    }

    fun stopCurrentParkingSession(callback: (Boolean, Parking4411Session?) -> Unit) {
        val sessionToStop = activeParkingSession

        // With no session there is nothing to stop, so this reports success with a null session.
        if (sessionToStop == null) {
            callback(true, null)

            return
        }

        Parking4411Api.stopParkingSession(context, sessionToStop, {
            if (it.responseStatus.isOk()) {
                // The callback runs before local state is cleared, so it still sees
                // activeParkingSession set.
                callback(true, it.content)

                stopParkingSessionHandleSuccess()
            } else {
                callback(false, null)
            }
        })
    }

    fun stopCurrentParkingSessionFM(context: Context, firstTry: Boolean, callback: (ActionResult, Parking4411Session?) -> Unit) {
        val sessionToStop = activeParkingSession

        if (sessionToStop == null) {
            callback(ActionResult.ACTION_SUCCESS, null)

            return
        }

        if (currentConnectionState != ConnectionState.INTERNET) {
            ParkingErrorDialog(context, R.string.parking_4411_no_internet_title, R.string.parking_4411_no_internet_text, false, null, null).show()

            callback(ActionResult.NO_INTERNET, null)

            return
        }

        Parking4411Api.stopParkingSession(context, sessionToStop, {
            if (it.responseStatus.isOk()) {
                callback(ActionResult.ACTION_SUCCESS, it.content)

                stopParkingSessionHandleSuccess()

                cancelScheduledParkingNotifications()
            } else {
                // Signals FINISHED_LOADING first. The dialogs below then deliver the final result
                // through a second callback.
                callback(ActionResult.FINISHED_LOADING, null)

                if (firstTry) {
                    ParkingErrorDialog(context, R.string.unfortunately_common, R.string.parking_4411_error_stop_action, true, null) {
                        it.cancel()

                        callback(ActionResult.ACTION_FAILED_FIRST_TRY, null)
                    }.show()

                    // Returns from the API lambda only, so the call-4411 dialog below is shown on
                    // non-first tries alone.
                    return@stopParkingSession
                }

                // On a repeated failure, the dialog includes the formatted licence plate and a
                // call button. The context must be an Activity here, or the cast throws.
                val message = HtmlFormatter.formatStringResource(context, R.string.parking_zone_error_stopping_call_4411, LicensePlates.formatLicensePlate(sessionToStop.details.licensePlate))
                ParkingErrorDialog(context, message, R.string.parking_4411_call_button, {
                    handleCall4411ButtonCallback(it, context as Activity)

                    callback(ActionResult.ACTION_FAILED, null)
                }).show()
            }
        })
    }

    private fun stopParkingSessionHandleSuccess() {
        activeParkingSession = null
        activeParkingSessionLocation = null

        bus4411Update.post(Parking4411Update(isUserInParkingZone, activeParkingSession, inParkingZone))

        // commit writes the removal synchronously, so a following restore sees no stored id.
        context.getPrefsEditor().remove(PARKING_SESSION_PREF.key).commit()

        endTimedEvent("parking4411 - start parking session", hashMapOf())

        checkIfActiveSessionShouldBePeriodicallyUpdated()
    }

    /**
     * Fetches the stored session by id. A running session is adopted and its location is looked
     * up. A stopped session is cleared and, in the Talririx flavor, summarised in a dialog. On
     * failure, error dialogs are deferred until the app has launched. The callback receives the
     * running session or null.
     */
    private fun obtainActiveSessionFromServer(callback: ((Parking4411Session?) -> Unit)? = null) {
        val activeSessionId = AppPreferences.getInt(context, PARKING_SESSION_PREF)
        // Snapshots the session before the request. Error dialogs are only queued when no session
        // was held at call time.
        val activeRegularSession = getInstance(context).activeParkingSession

        // Skips the network entirely when no id is stored or the user is not logged in.
        if (activeSessionId < 0 || !Parking4411Api.isUserLoggedIn(context)) {
            callback?.invoke(null)

            return
        }

        Parking4411Api.getSessionById(context, activeSessionId, {
            if (it.responseStatus.isOk() && it.content != null) {
                if (!it.content!!.isStopped) {
                    activeParkingSession = it.content

                    bus4411Update.post(Parking4411Update(isUserInParkingZone, activeParkingSession, inParkingZone))

                    // The location lookup never replaces a location already set, such as one
                    // passed when the session was started here.
                    Parking4411Api.getParkingLocationDetailsFromCode(context, it.content!!.details.locationCode, {
                        if (activeParkingSessionLocation == null) {
                            activeParkingSessionLocation = it.content
                        }
                    })

                    callback?.invoke(it.content)
                } else {
                    // The server reports the session as stopped, so the stored id is removed to
                    // stop later restores and polling from finding it.
                    context.getPrefsEditor().remove(PARKING_SESSION_PREF.key).commit()

                    activeParkingSession = null
                    activeParkingSessionLocation = null

                    bus4411Update.post(Parking4411Update(isUserInParkingZone, activeParkingSession, inParkingZone))

                    if (BuildFlavor.isTalririx()) {
                        val activity = TalririxApplication.currentActivity

                        if (activity != null) {
                            ParkingSummaryDialog(activity, it.content, {
                                it.cancel()
                            }).show()
                        }
                    }

                    callback?.invoke(null)
                }
            } else {
                var appLaunchSubscription: Subscription? = null

                if (BuildFlavor.isTalririx()) {
                    if (activeRegularSession == null) {
                        if (!retrievingCurrentSessionDialogShown) {
                            // Only a NO_RESPONSE while offline gets the no-internet message. The
                            // dialog waits until the app launch state is LAUNCHED, and the
                            // subscription removes itself on that first LAUNCHED value.
                            if (it.responseStatus == ApiResponseCode.NO_RESPONSE && (currentConnectionState == ConnectionState.NO_INTERNET_LONG || currentConnectionState == ConnectionState.NO_INTERNET)) {
                                appLaunchSubscription = AppLaunchBusProvider.getAppLaunchStateBus().subscribe {
                                    if (it == AppLaunchState.LAUNCHED) {
                                        appLaunchSubscription?.unsubscribe()

                                        val activity = TalririxApplication.currentActivity

                                        if (activity != null) {
                                            ParkingErrorDialog(activity, R.string.oops, R.string.parking_retrieving_active_session_no_internet, false, null, null).show()
                                        }

                                        retrievingCurrentSessionDialogShown = true
                                    }
                                }

                                callback?.invoke(null)
                            } else if (!it.responseStatus.isOk()) {
                                appLaunchSubscription = AppLaunchBusProvider.getAppLaunchStateBus().subscribe {
                                    if (it == AppLaunchState.LAUNCHED) {
                                        appLaunchSubscription?.unsubscribe()

                                        val activity = TalririxApplication.currentActivity

                                        if (activity != null) {
                                            ParkingErrorDialog(activity, R.string.oops, R.string.parking_retrieving_active_session_failed, true, R.string.parking_4411_call_button, {
                                                handleCall4411ButtonCallback(it, activity)
                                            }).show()
                                        }

                                        retrievingCurrentSessionDialogShown = true
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The other flavor reports fetch failures with a toast instead of dialogs.
                    context.showToastRes(R.string.parking_4411_error_get_session)
                }

                callback?.invoke(null)
            }
        })
    }

    // Detection functions ===================================================

    //  Called on location updates
    private fun checkIfUserIsInParkingZone(location: Location) {
        // Precision 6 must match the length of the hashes in the downloaded file for contains to
        // succeed.
        val currentGeoHash = GeoHash.fromCoordinates(location.latitude, location.longitude, 6)

        // lastCheckGeoHash is updated inside the callback, after the check has finished, while
        // lastKnownGeoHash is updated at once.
        if (currentGeoHash != lastCheckGeoHash) {
            getParkingZoneGeoHashes {
                isUserInParkingZone = it.contains(currentGeoHash)

                bus4411Update.post(Parking4411Update(isUserInParkingZone, activeParkingSession, inParkingZone))

                lastCheckGeoHash = currentGeoHash
            }
        }

        lastKnownGeoHash = currentGeoHash
    }

    /**
     * Loads the geohash set once and serves it from memory afterwards. The download decision runs
     * before reading, so a failed download still falls back to the existing file. If reading
     * fails, the set stays empty and the next call tries again.
     */
    private fun getParkingZoneGeoHashes(callback: (Set<GeoHash>) -> Unit) {
        if (parkingZoneGeoHashes.isNotEmpty()) {
            callback(parkingZoneGeoHashes)

            return
        }

        doAsync {
            val nonAsyncParkingZoneGeoHashes = hashSetOf<GeoHash>()

            if (shouldDownloadParkingZones()) {
                downloadParkingZones()
            }

            try {
                val inputStream = context.openFileInput(PARKING_ZONES_FILE_NAME)

                val jarray = JsonArrayReader().read(inputStream)
                val count = jarray.length()

                // The range is empty when count is 0, so an empty array yields an empty set.
                for (i in 0..count - 1) {
                    val geohashString = jarray.getString(i)

                    nonAsyncParkingZoneGeoHashes.add(GeoHash.fromString(geohashString))
                }
            } catch (e: Exception) {
                TagLogger.logError(this, "Exception loading parking zones: " + e)
            }

            // The shared set is replaced only after the whole file has been read.
            parkingZoneGeoHashes = nonAsyncParkingZoneGeoHashes

            callback(parkingZoneGeoHashes)
        }
    }

    // Send a possibly valid customer to the user
    fun selectCustomer(callback: (Parking4411Customer?) -> Unit) {
        // Picks a customer: a single returned customer is used whatever its type; otherwise the
        // first of type "easy" is used. For example, [A] gives A, [A, B(easy)] gives B, and [A, B]
        // or a failed call shows an error dialog and passes null.
        Parking4411Api.doAsync(null, GetCustomersForAccountAction(context, { response ->
            if (response.responseStatus.isOk()) {
                if (response.content.size == 1) {
                    callback(response.content.first())

                    return@GetCustomersForAccountAction
                } else {
                    val easyCustomer = response.content.firstOrNull { it.type == "easy" }

                    if (easyCustomer != null) {
                        callback(easyCustomer)

                        return@GetCustomersForAccountAction
                    }
                }
            }

            val activity = TalririxApplication.currentActivity

            if (activity != null) {
                InformationDialog(activity, R.string.oops, R.string.parking_4411_error_customers).show()
            }

            callback(null)
        }))
    }

    // Functions for downloading new parking cache
    private fun shouldDownloadParkingZones(): Boolean {
        val now = System.currentTimeMillis()
        val last = AppPreferences.getLong(context, PARKING_ZONES_PREF)

        // Uses the absolute difference, so a clock moved back by a day or more also triggers a
        // download. With last = -1, the difference is about the current epoch time, far over one
        // day.
        if (Math.abs(now - last) >= TimeUnit.DAYS.toMillis(1)) {
            return true
        }

        // Download when the cached file is missing
        if (!context.fileList().contains(PARKING_ZONES_FILE_NAME)) {
            return true
        }

        return false
    }

    // Generate notifications ===============================================

    private fun scheduleReminderNotifications() {
        if (activeParkingSession != null) {
            // The Talririx flavor honours the user's reminder preference; other flavors always
            // schedule the reminder when a session exists.
            if (BuildFlavor.isTalririx() && !AppPreferences.getBoolean(context, AppPreferences.parkingActiveSessionNotificationEnabled)) {
                return
            }

            NotificationScheduler.showParkingReminderNotification(context, activeParkingSession!!)
        }
    }

    private fun scheduleExpirationNotifications() {
        if (activeParkingSession != null) {
            if (BuildFlavor.isTalririx()) {
                // Expiry alarms only make sense for sessions with an automatic stop time: two
                // expiring warnings (the true and false variants) and one expired notice.
                if (activeParkingSession!!.details.timeAutoStop != null) {
                    NotificationScheduler.showParkingExpiringNotification(context, activeParkingSession!!, true)
                    NotificationScheduler.showParkingExpiringNotification(context, activeParkingSession!!, false)
                    NotificationScheduler.showParkingExpiredNotification(context, activeParkingSession!!)
                }
            }
        }
    }

    private fun cancelScheduledParkingNotifications() {
        // An alarm is found only when the request code, receiver component and action match those
        // used when it was scheduled, so this intent must keep that action.
        val intentCancel = Intent(context, ScheduledNotificationBroadcastReceiver::class.java)
        intentCancel.action = "action_schedule_notification"

        val notificationIds = arrayListOf(44567, 44568, 34567, 44569)

        for (notificationId in notificationIds) {
            val pendingIntent = PendingIntent.getBroadcast(context, notificationId, intentCancel, 0)

            NotificationScheduler.cancelAlarm(context, pendingIntent)
        }
    }

    // Update active session ================================================

    private fun checkIfActiveSessionShouldBePeriodicallyUpdated() {
        // Polling runs only while the app is in the foreground with a session; every other
        // combination stops it.
        if (!isAppInBackground && activeParkingSession != null) {
            startUpdatingActiveParkingSession()
        } else {
            stopUpdatingActiveParkingSession()
        }
    }

    private fun startUpdatingActiveParkingSession() {
        // Cancelling first keeps at most one polling task on the timer.
        stopUpdatingActiveParkingSession()

        val timerTask = object : TimerTask() {
            override fun run() {
                obtainActiveSessionFromServer()
            }
        }

        // Zero delay fetches at once, then every minute at a fixed rate.
        activeParkingSessionUpdateTimer.scheduleAtFixedRate(timerTask, 0, TimeUnit.MINUTES.toMillis(1))

        activeParkingSessionUpdateTimerTask = timerTask
    }

    private fun stopUpdatingActiveParkingSession() {
        activeParkingSessionUpdateTimerTask?.cancel()
        activeParkingSessionUpdateTimerTask = null
    }

    // External functions ====================================================

    private fun downloadParkingZones() {
        // Runs the request synchronously with execute, so it is called from the doAsync block in
        // getParkingZoneGeoHashes rather than from the main thread.
        var stream: InputStream? = null
        var resp: Response? = null

        try {
            val req = WebserviceClient.createRequest(context, URL_PARKING_ZONES).get().build()

            resp = WebserviceClient.getClient().newCall(req).execute()

            stream = resp?.body()?.byteStream()
            // On a failed response, the cached file and timestamp are left unchanged, so the next
            // check tries again.
            if (resp == null || !resp.isSuccessful || stream == null) {
                return
            }

            // The body is copied to a temporary file first; parking_zones.json is replaced only
            // after a complete copy.
            val tempFileName = PARKING_ZONES_FILE_NAME + ".tmp"
            val fo = context.openFileOutput(tempFileName, Context.MODE_PRIVATE)

            try {
                stream.copyTo(fo, 1024)
            } finally {
                fo.close()
            }

            // If the rename fails, the timestamp is not saved, so a download is attempted again
            // next time.
            if (!context.getFileStreamPath(tempFileName).renameTo(context.getFileStreamPath(PARKING_ZONES_FILE_NAME))) {
                return
            }

            // The timestamp is saved only after a successful response has replaced the cached
            // file.
            AppPreferences.setLong(context, PARKING_ZONES_PREF, System.currentTimeMillis())
        } catch (e: Exception) {
            TagLogger.logError(this, "Exception getting new parking zones: " + e)
        } finally {
            // Closing the response body also releases the byte stream read from it.
            resp?.body()?.close()
        }
    }

    /**
     * Talririx-flavor check. It resets the result, looks up zones for the precision-5 cell, and
     * takes the first zone whose outer ring contains the point while none of its holes do. For
     * example, a point inside zone A's outer ring but inside one of A's holes skips A and goes on
     * to the next listed zone.
     */
    private fun updateIsUserInParkingZone(location: Location) {
        val userGeoHash = GeoHash.fromCoordinates(location.latitude, location.longitude, 5)

        isUserInParkingZone = false
        inParkingZone = null

        val parkingZones = geoHashesWithZones[userGeoHash]

        if (parkingZones != null) {
            for (zoneIndex in parkingZones.indices) {
                // Passing false selects straight rhumb-line edges rather than geodesic ones for
                // the point-in-polygon test.
                if (PolyUtil.containsLocation(location.toLatLng(), parkingZones[zoneIndex].geometry_outer, false)) {
                    var insideHole = false

                    for (holeIndex in parkingZones[zoneIndex].geometry_inner.indices) {
                        if (PolyUtil.containsLocation(location.toLatLng(), parkingZones[zoneIndex].geometry_inner[holeIndex], false)) {
                            insideHole = true

                            break
                        }
                    }

                    if (!insideHole) {
                        isUserInParkingZone = true
                        inParkingZone = parkingZones[zoneIndex]

                        break
                    }
                }
            }
        }

        // Posts on every location, even when the result has not changed.
        bus4411Update.post(Parking4411Update(isUserInParkingZone, activeParkingSession, inParkingZone))
        lastCheckGeoHash = userGeoHash
    }

    /**
     * Below Android M there are no runtime permissions, so the dialer opens with ACTION_DIAL. From
     * M on, ACTION_CALL is used when CALL_PHONE is granted; otherwise the permission is requested
     * with code 101 and the dialog stays open.
     */
    private fun handleCall4411ButtonCallback(dialog: Dialog, activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dialog.cancel()

            call4411(Intent(Intent.ACTION_DIAL))

            return
        }

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            dialog.cancel()

            call4411(Intent(Intent.ACTION_CALL))

            return
        }

        activity.requestPermissions(arrayOf(android.Manifest.permission.CALL_PHONE), 101)
    }

    private fun call4411(intent: Intent) {
        // The number comes from a string resource and is parsed as the intent's data URI.
        intent.data = Uri.parse(context.getString(R.string.parking_4411_phone_number))

        context.startActivity(intent)
    }
}
