/*
 * Runs a foreground service that decides when to launch the app, by polling for a connected linked
 * Bluetooth device or for vehicle motion. onStartCommand registers the receivers once and posts an
 * AutoStartCheckTask on the service's Handler. Each run of that task checks Bluetooth first, then
 * asks the Awareness snapshot client for the user's activities, then posts itself again. A vehicle
 * activity above the sensitivity threshold turns on GPS updates, and AutoStartLocationListener
 * launches the app once the speed reaches 10 km/h. The companion's running and paused flags are
 * shared across the process, and paused is toggled by notification broadcasts.
 */
package nl.talririx.services.autostart

import android.Manifest
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.support.v4.content.ContextCompat

import be.landeto.touringmobilis.R

import com.google.android.gms.awareness.Awareness
import com.google.android.gms.awareness.snapshot.DetectedActivityResponse
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.tasks.OnSuccessListener

import nl.talririx.controllers.activities.launcher.LauncherActivity_
import nl.talririx.fmcore.analytics.logEvent
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.fmcore.state.LocationState
import nl.talririx.fmcore.geohash.speedKmh
import nl.talririx.managers.bluetooth.BluetoothDevicesManager
import nl.talririx.services.base.TalririxBaseService
import nl.talririx.services.base.TalririxBaseService_
import nl.talririx.services.parking.Parking4411Service
import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.util.AppPreferences
import nl.talririx.util.DeviceIdentifiers
import nl.talririx.util.NotificationFactory
import nl.talririx.util.OverlayManager

class AutoStartDetectionService : Service() {

    companion object {

        /**
         * Set true on the first onStartCommand and false in onDestroy. A repeated start command,
         * including a START_STICKY restart, therefore does not register receivers twice or start a
         * second check chain.
         */
        private var running = false
        /**
         * Pausing does not stop polling or GPS. Only autoStartApp reads this flag, so detections
         * still happen and are logged but do not launch anything.
         */
        private var paused = false

        @JvmStatic
        fun setPaused(paused: Boolean) {
            Companion.paused = paused
        }

        @JvmStatic
        fun isPaused() = paused

        @JvmStatic
        fun isRunning() = running
    }

    /**
     * These two flags are re-read from preferences on every onStartCommand, even while already
     * running. A later start command can therefore change which checks the running task performs.
     */
    private var bluetoothAutoStart = false
    private var motionAutoStart = false

    private var locationUpdatesActive = false

    /**
     * Chooses the poll delay in getActivityPollDelay and is updated by each Awareness result.
     */
    private var activityDetected = false

    /**
     * Set at the start of onDestroy so that an Awareness callback arriving after teardown does not
     * turn GPS back on.
     */
    private var destroyed = false

    private val bluetoothDevicesManager by lazy { BluetoothDevicesManager() }
    /**
     * Holds the keys of the JSON map stored under bluetoothPairs. Because the value is lazy, it is
     * read once, and pairs changed while the service runs are not seen by this instance.
     */
    private val linkedBluetoothDevices: Set<String> by lazy { DeviceIdentifiers.jsonToMap(AppPreferences.getString(this, AppPreferences.bluetoothPairs)).keys }
    private val locationManager by lazy { getSystemService(Context.LOCATION_SERVICE) as LocationManager }
    private val handler = Handler()
    /**
     * Both helper objects hold the service so they can reach its private members and the shared
     * handler.
     */
    private val autoStartEventBroadcastReceiver = AutoStartEventBroadcastReceiver(this)
    private val locationListener = AutoStartLocationListener(this)

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        val ctx = this

        //  make the service a foreground service. Will show a notification to the user.
        startForeground(1337, AutoStartManager.createNotification(ctx))

        bluetoothAutoStart = AppPreferences.getBoolean(ctx, AppPreferences.bluetoothAutostartActiveService)
        motionAutoStart = AppPreferences.getBoolean(ctx, AppPreferences.motionAutoStart)

        if (!running) {
            AutoStartManager.logInfo("Starting AutoStartDetectionService")
            running = true

            if (bluetoothAutoStart) {
                //  listen for A2DP and headset connections of the bluetooth devices
                val manager = bluetoothDevicesManager
                // getProfileProxy returns at once and delivers the proxy later through the
                // listener. The check task reads a2dpProfile and headsetProfile with safe calls,
                // so a check made before they arrive finds no audio connection.
                manager.bluetoothAdapter.getProfileProxy(ctx, manager.profileListener, BluetoothProfile.A2DP)
                manager.bluetoothAdapter.getProfileProxy(ctx, manager.profileListener, BluetoothProfile.HEADSET)
                try {
                    ctx.registerReceiver(manager.bluetoothDevicesReceiver, BluetoothDevicesManager.INTENT_FILTER)
                } catch (ex: Exception) {
                    "Exception registering bluetooth receiver: $ex"
                }
            }

            //  register for the enable and disable autostart events using the broadcast receiver
            try {
                // Both actions come from string resources, and AutoStartEventBroadcastReceiver
                // compares the incoming action against the same resources.
                val intentFilter = IntentFilter()
                intentFilter.addAction(getString(R.string.intent_disable_autostart))
                intentFilter.addAction(getString(R.string.intent_enable_autostart))
                registerReceiver(autoStartEventBroadcastReceiver, intentFilter)
            } catch (ex: Exception) {
                AutoStartManager.logError("Failed to register autoStartEventBroadcastReceiver: $ex")
            }

            //  do the first check after 20 seconds
            with(handler) {
                // The first check runs 20000 ms after start. After that the task reposts itself,
                // and because this code sits inside the !running guard, only one chain is ever
                // started per service instance.
                postDelayed(AutoStartCheckTask(this@AutoStartDetectionService, ctx), 20000)
            }
            logEvent("autostart detection - started")

        } else {
            AutoStartManager.logError("Tried starting AutoStartDetectionService, but was already running")
        }

        // START_STICKY lets the system recreate the service after it is killed. The intent can
        // then be null, which is harmless here because this method never reads it.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        AutoStartManager.logInfo("Stopping AutoStartDetectionService")
        destroyed = true

        // Only the event receiver's unregistration depends on running. The Bluetooth proxies and
        // receiver, location updates and handler are torn down in every case, and exceptions from
        // unregistering are caught.
        if (running) {
            running = false

            try {
                unregisterReceiver(autoStartEventBroadcastReceiver)
            } catch (ex: Exception) {
                AutoStartManager.logError("Failed to unregister autoStartEventBroadcastReceiver: $ex")
            }

            logEvent("autostart detection - stopped")
        }

        val manager = bluetoothDevicesManager
        manager.bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, manager.a2dpProfile)
        manager.bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, manager.headsetProfile)
        try {
            unregisterReceiver(manager.bluetoothDevicesReceiver)
        } catch (ex: Exception) {
            "Exception unregistering bluetooth receiver: $ex"
        }
        stopLocationUpdates()

        // Removes the pending AutoStartCheckTask. Without this, the task would keep reposting
        // itself after the service is destroyed.
        handler.removeCallbacksAndMessages(null)
        this.stopSelf()
        super.onDestroy()
    }

    /**
     * Start tracking location updates
     */
    @Synchronized
    private fun startLocationUpdates() {
        //  check if permission is granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AutoStartManager.logError("Location permission is not granted!")
            return
        }

        //  start location updates if this is not already active
        if (!locationUpdatesActive) {
            // Uses the GPS provider only, with updates at most every 1000 ms and only after at
            // least 5 m of movement.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5f, locationListener)
            locationUpdatesActive = true
        }
    }

    /**
     * Stop tracking location updates
     */
    @Synchronized
    private fun stopLocationUpdates() {
        // Runs unconditionally, even when no updates were requested. It clears the flag so that a
        // later detection can request updates again.
        locationManager.removeUpdates(locationListener)
        locationUpdatesActive = false
    }

    /**
     * Start the app, in the background if that is enabled, otherwise by opening the launcher activity
     */
    private fun autoStartApp(context: Context) {
        // The detection is logged with the pause state before the check, so detections made while
        // paused are still recorded.
        logEventWithParams("autostart detection - detected", AnalyticsParam("pause", paused.toString()))
        if (!paused) {
            logEventWithParams("setting - autostart motion - app started", AnalyticsParam("value", "true"))
            AutoStartManager.logInfo("AutoStartService autoStartApp")

            // In background mode, TalririxBaseService is started instead of the launcher UI, using
            // startForegroundService on O and later. The overlay is started after it.
            if (AppPreferences.getBoolean(context, AppPreferences.motionAutoStartBg)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(TalririxBaseService_.builder(context).get())
                } else {
                    context.startService(TalririxBaseService_.builder(context).get())
                }
                OverlayManager.startIfEnabled(context)

                //  show the notification of a running parking session
                val activeParkingSession: Parking4411Session? = Parking4411Service.getInstance(context).activeParkingSession
                // An active parking session gets its notification posted under id 4411. Both paths
                // return, so the launcher activity is never opened in background mode.
                if (activeParkingSession != null) {
                    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                            .notify(4411, NotificationFactory.parkingSessionNotification(context, activeParkingSession))
                    return
                }
                return
            }

            logEventWithParams("setting - autostart motion - app started", AnalyticsParam("value", "true"))
            // FLAG_ACTIVITY_NEW_TASK is required because the context here is the service or the
            // application context, not an activity.
            LauncherActivity_.builder(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start()
            return
        }
        AutoStartManager.logInfo("AutoStartService autoStartApp but is paused")
    }

    /**
     * Request the current activities of the user from the Awareness API
     */
    private fun requestActivityDetection(context: Context) {
        try {
            val snapshotClient = Awareness.getSnapshotClient(context)
            // Only success is observed. The try block catches exceptions thrown while obtaining
            // the client or the task. The result is dropped if the service has been destroyed in
            // the meantime.
            snapshotClient.detectedActivity.addOnSuccessListener(OnSuccessListener<DetectedActivityResponse> { detectedActivityResponse ->
                if (!destroyed) {
                    handleDetectedActivities(detectedActivityResponse.activityRecognitionResult.probableActivities)
                }
            })
        } catch (ex: Exception) {
            AutoStartManager.logError("The Awareness API is not enabled. $ex")
        }
    }

    private fun getActivityPollDelay(): Long {
        // For example, a vehicle in the last snapshot gives the next check after 5000 ms, and
        // anything else gives 10000 ms.
        return if (activityDetected) 5000L else 10000L
    }

    /**
     * Start location updates when the user is likely in a vehicle, stop them otherwise
     */
    private fun handleDetectedActivities(activities: List<DetectedActivity>) {
        AutoStartManager.logInfo("Activities detected: $activities")

        // Picks the first qualifying activity in list order. Confidence must exceed 100 minus the
        // sensitivity. With a sensitivity of 30, a confidence of 71 qualifies but 70 does not.
        // With a sensitivity of 0 the bound is above 100, so no activity can qualify.
        val detectedActivity = activities.firstOrNull {
            //  16, 18 and 19 are vehicle types without a public constant
            val isVehicle = when (it.type) {
                DetectedActivity.IN_VEHICLE, 16, 18, 19 -> true
                else -> false
            }
            isVehicle && it.confidence > 100 - AppPreferences.getInt(this, AppPreferences.sensitivityAutoStart)
        }

        if (detectedActivity != null) {
            AutoStartManager.logInfo("AutoStart activity detected: $detectedActivity with confidence: ${detectedActivity.confidence}")
            activityDetected = true
            // Each vehicle result calls startLocationUpdates, which does nothing if updates are
            // already active. resetFixCount is also called on every such result.
            startLocationUpdates()
            LocationState.resetFixCount()
            return
        }
        // A snapshot with no qualifying vehicle stops GPS, so the location listener only receives
        // updates while the latest snapshot reports a vehicle.
        stopLocationUpdates()
        activityDetected = false
    }

    class AutoStartEventBroadcastReceiver(private val service: AutoStartDetectionService) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // The two checks are independent ifs, and each one compares the action against a
            // resource string at the moment the broadcast arrives.
            if (intent.action == service.getString(R.string.intent_disable_autostart)) {
                logEventWithParams("autostart - notification - clicked", AnalyticsParam("value", "paused"))
                AutoStartDetectionService.setPaused(true)
                AutoStartManager.updateNotification(context)
                AutoStartManager.logInfo("AutoStartDetectionService is now paused")
            }
            if (intent.action == service.getString(R.string.intent_enable_autostart)) {
                logEventWithParams("autostart - notification - clicked", AnalyticsParam("value", "resumed"))
                AutoStartDetectionService.setPaused(false)
                AutoStartManager.updateNotification(context)
                AutoStartManager.logInfo("AutoStartDetectionService is no longer paused")
            }
        }

    }

    class AutoStartCheckTask(private val service: AutoStartDetectionService, private val context: Context) : Runnable {
        override fun run() {

            // The Bluetooth check comes first. A connected device launches the app and returns
            // without reposting, which ends the polling chain for this service instance.
            if (service.bluetoothAutoStart) {

                // Check if one of the linked devices is connected and auto start the application
                AutoStartManager.logInfo("Checking if a linked bluetooth device is connected")
                var isAnyDeviceConnected = false
                // For each linked address, the manager's connectedAddresses is checked first.
                // Otherwise the bonded devices with that address are checked for A2DP playback or
                // a connected headset audio link.
                for (btAddress in service.linkedBluetoothDevices) {
                    // First check against connected addresses
                    if (service.bluetoothDevicesManager.connectedAddresses.contains(btAddress)) {
                        isAnyDeviceConnected = true
                        break
                    }

                    val bonded = service.bluetoothDevicesManager.bluetoothAdapter.bondedDevices.filter { it.address == btAddress }
                    if (bonded.any {
                                service.bluetoothDevicesManager.a2dpProfile?.isA2dpPlaying(it) == true
                                        || service.bluetoothDevicesManager.headsetProfile?.isAudioConnected(it) == true
                            }) {
                        isAnyDeviceConnected = true
                        break
                    }
                }

                if (isAnyDeviceConnected) {
                    AutoStartManager.logInfo("Bluetooth device is connected, auto starting app.")
                    service.autoStartApp(service)
                    return
                }
            }

            //  do the actual activity recognition if enabled.
            if (service.motionAutoStart) {
                AutoStartManager.logInfo("Checking if user is moving")
                // This call is asynchronous, so its result arrives later through
                // handleDetectedActivities. The repost below happens without waiting for it.
                service.requestActivityDetection(context)
            }

            //  rerun the check after either 5 or 10 seconds.
            with(service.handler) {
                // The delay reflects the previous snapshot's result, since the current request has
                // not answered yet.
                postDelayed(this@AutoStartCheckTask, service.getActivityPollDelay())
            }
        }
    }

    class AutoStartLocationListener(private val service: AutoStartDetectionService) : LocationListener {

        override fun onLocationChanged(location: Location) {

            location ?: return

            AutoStartManager.logInfo("AutoStart location obtained. [hasSpeed ${location.hasSpeed()}] [speed ${location.speed}] [speed km/h ${location.speedKmh()}] [accuracy ${location.accuracy}]")

            //  if speed is at least 10 km/h then we can auto start.
            if (location.speedKmh() >= 10) {
                AutoStartManager.logInfo("AutoStart location was valid.")
                // GPS is stopped before launching, so one fast fix triggers at most one launch
                // until a later vehicle detection restarts updates.
                service.stopLocationUpdates()

                val appContext = service.applicationContext
                val autostart = AppPreferences.getBoolean(appContext, AppPreferences.motionAutoStart)

                // motionAutoStart is re-read from preferences here, so a change made since start
                // is respected. The launch is skipped while TalririxBaseService.initialized is
                // true.
                if (autostart && !TalririxBaseService.initialized) {
                    service.autoStartApp(appContext)
                }
            } else
                AutoStartManager.logInfo("AutoStart location was invalid.")
        }

        /**
         * The provider callbacks are empty. Only location fixes matter for the speed check.
         */
        override fun onProviderDisabled(provider: String) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    }

}
