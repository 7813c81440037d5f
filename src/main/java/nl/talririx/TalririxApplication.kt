/*
 * Runs process-wide startup once in onCreate: shared configuration, crash reporting with a
 * persistent per-install user id, Logback, Parse, a first-launch language choice, Firebase,
 * notification channels, shortcuts and maps, ending with a broadcast of the initial enabled state.
 * The companion object holds process-wide state that other code reads and writes, such as the
 * application instance, the current activity and several flags. updateOverlay debounces changes on
 * one main-thread handler: each call cancels every pending runnable, may schedule OverlayStarter
 * at 500 ms, and always schedules FlagUpdater at 1000 ms, which posts to the background bus only
 * when the flag really changes.
 */
package nl.talririx

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import be.landeto.touringmobilis.R
import com.balsikandar.crashreporter.utils.CrashUtil
import com.crashlytics.android.Crashlytics
import com.google.android.gms.maps.MapsInitializer
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.parse.ParseFacebookUtils
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.joran.JoranConfigurator
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.UUID
import nl.talririx.extensions.UiUtilsKt.runSafely
import nl.talririx.fmcore.StringRes
import nl.talririx.fmcore.config.ConfigHolder
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt
import nl.talririx.fmcore.helpers.StringArrays
import nl.talririx.fmcore.service.locale.SupportedLanguage
import nl.talririx.managers.locale.LocaleHelper
import nl.talririx.managers.reports.ManagerConfig
import nl.talririx.managers.shortcut.HomeWorkShortcuts
import nl.talririx.models.bus.InBackgroundBusProvider
import nl.talririx.services.base.TalririxBaseService
import nl.talririx.util.AppPreferences
import nl.talririx.util.BuildFlavor
import nl.talririx.util.DeviceIdentifiers
import nl.talririx.util.OverlayManager
import nl.talririx.util.ScreenUtils
import nl.talririx.logging.ReportLogger
import nl.talririx.account.ParseHelper
import org.slf4j.LoggerFactory
import com.balsikandar.crashreporter.CrashReporter
import io.fabric.sdk.android.Fabric

class TalririxApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        val context = this as Context
        // Assigned before any other setup, so code reached later through the companion can use it;
        // reading the lateinit instance before this line throws.
        instance = this

        ConfigHolder.initialize(context, ManagerConfig.COMPANION.getInstance(context))

        // Crash reporter setup is skipped when running under Robolectric.
        if (!BuildFlavor.isRobolectric()) {
            CrashReporter.initialize(context, CrashUtil.getDefaultPath())
        }

        val fabric = Fabric.Builder(context)
        fabric.kits(Crashlytics())
        fabric.build()
        Fabric.with(fabric.build())

        // Setup user identifier

        var userIdentifier = AppPreferences.getString(applicationContext, AppPreferences.uniqueUserIdentifier)
        // On first launch nothing is stored (null or empty), so a random UUID is generated and
        // persisted; later launches reuse it, so all crash reports from one install carry the same
        // identifier.
        if (userIdentifier.isNullOrEmpty()) {
            userIdentifier = UUID.randomUUID().toString()
            AppPreferences.setString(applicationContext, AppPreferences.uniqueUserIdentifier, userIdentifier)
        }

        // The same per-install value is used as both the identifier and the user name.
        Crashlytics.setUserIdentifier(userIdentifier)
        Crashlytics.setUserName(userIdentifier)

        DeviceIdentifiers.loadAdvertisingId(context)

        // Logback is loaded here
        runSafely {
            // The cast assumes SLF4J is bound to Logback; reset drops the existing configuration
            // before the XML from assets is applied.
            val loggerContext: LoggerContext = LoggerFactory.getILoggerFactory() as LoggerContext
            loggerContext.reset()
            // Set before doConfigure so the XML can refer to it as a context property.
            loggerContext.putProperty("package-name", "be.landeto.touringmobilis")
            val jc = JoranConfigurator()
            jc.setContext(loggerContext)
            jc.doConfigure(applicationContext.assets.open("logback.xml"))
            jc
        }

        // Initialize Parse SDK
        try {
            // Both Parse calls share one try, so if the first throws, the second is skipped; the
            // exception is logged to Crashlytics and startup continues.
            ParseHelper.initialize(this)

            ParseFacebookUtils.initialize(this)
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }

        // Runs only while no language is saved, so a choice made later is not overwritten; an
        // unsupported system locale falls back to the flavor default.
        if (LocaleHelper.isLanguageUnset(context)) {
            var localeLanguage = SupportedLanguage.fromLocale(Locale.getDefault()) ?: SupportedLanguage.defaultForFlavor()
            // When locale language is set to English, try to determine proper language using keyboard
            if (localeLanguage.equals(SupportedLanguage.ENGLISH)) {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val inputMethodSubtype = inputMethodManager.lastInputMethodSubtype
                if (inputMethodSubtype != null) {
                    if ("nl".equals(inputMethodSubtype.locale, ignoreCase = true)) {
                        localeLanguage = SupportedLanguage.DUTCH
                    } else if ("fr".equals(inputMethodSubtype.locale, ignoreCase = true)) {
                        localeLanguage = SupportedLanguage.FRENCH
                    }
                }
            }
            // English is saved too when the keyboard gives no hint or has no subtype.
            LocaleHelper.saveLanguage(context, localeLanguage)
        }

        val firebaseApplicationId = getString(R.string.google_app_id)

        // Firebase is set up only when the resource id is non-empty; an IllegalStateException, for
        // example when a default FirebaseApp already exists, is ignored.
        if (!firebaseApplicationId.isNullOrEmpty()) {

            try {

                val builder = FirebaseOptions.Builder()
                builder.setApplicationId(firebaseApplicationId)
                builder.setApiKey("YOUR_API_KEY")
                builder.setProjectId("YOUR_PROJECT_ID")
                builder.setStorageBucket("YOUR_STORAGE_BUCKET")

                FirebaseApp.initializeApp(this, builder.build())

            } catch (e : IllegalStateException) {
                // Initialization failures are ignored
            }
        }

        // When parking is unavailable the last entry is an empty string, so the parking check
        // below fails and that channel is not created; the other five ids are always present.
        val notificationChannelIds = arrayOf(
            "FMCore-Alerts",
            "Talririx-Autostart",
            "FMCore-Base",
            "Talririx-Navigation",
            "ColruytPDAService",
            if (BuildFlavor.isParkingAvailable()) "Talririx-Parking" else ""
        )

        // Create notification channels when needed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (StringArrays.contains(notificationChannelIds, "FMCore-Base")) {
                // Create notification channel for base service
                val name = getString(StringRes.baseChannelName)
                val description = getString(StringRes.defaultChannelDescription)
                // Importance is the only setting that differs: base, autostart and the PDA service
                // channel are low, while navigation, alerts and parking are high; every channel
                // turns off vibration, lights and sound.
                val importance = NotificationManager.IMPORTANCE_LOW
                val notificationChannel = NotificationChannel("FMCore-Base", name, importance)
                notificationChannel.description = description
                notificationChannel.enableVibration(false)
                notificationChannel.enableLights(false)
                notificationChannel.setSound(null, null)
                // Creating a channel whose id already exists does not add a duplicate, so this
                // block can run on every launch.
                val notificationManager = context.getSystemService(NotificationManager::class.java)!!
                notificationManager.createNotificationChannel(notificationChannel)
            }

            if (StringArrays.contains(notificationChannelIds, "Talririx-Navigation")) {
                // Create notification channel for navigation
                val name = getString(StringRes.navigationChannelName)
                val description = getString(StringRes.defaultChannelDescription)
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel = NotificationChannel("Talririx-Navigation", name, importance)
                notificationChannel.description = description
                notificationChannel.enableVibration(false)
                notificationChannel.enableLights(false)
                notificationChannel.setSound(null, null)
                val notificationManager = context.getSystemService(NotificationManager::class.java)!!
                notificationManager.createNotificationChannel(notificationChannel)
            }

            if (StringArrays.contains(notificationChannelIds, "FMCore-Alerts")) {
                // Create notification channel for alerts
                val name = getString(StringRes.alertsChannelName)
                val description = getString(StringRes.alertsChannelDescription)
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel = NotificationChannel("FMCore-Alerts", name, importance)
                notificationChannel.description = description
                notificationChannel.enableVibration(false)
                notificationChannel.enableLights(false)
                notificationChannel.setSound(null, null)
                val notificationManager = context.getSystemService(NotificationManager::class.java)!!
                notificationManager.createNotificationChannel(notificationChannel)
            }

            if (StringArrays.contains(notificationChannelIds, "Talririx-Autostart")) {
                // Create notification channel for autostart
                val name = getString(StringRes.autostartChannelName)
                val description = getString(StringRes.defaultChannelDescription)
                val importance = NotificationManager.IMPORTANCE_LOW
                val notificationChannel = NotificationChannel("Talririx-Autostart", name, importance)
                notificationChannel.description = description
                notificationChannel.enableVibration(false)
                notificationChannel.enableLights(false)
                notificationChannel.setSound(null, null)
                val notificationManager = context.getSystemService(NotificationManager::class.java)!!
                notificationManager.createNotificationChannel(notificationChannel)
            }

            if (StringArrays.contains(notificationChannelIds, "ColruytPDAService")) {
                //Create notification channel for PDAService
                val name = "ColruytPDAService"
                val description = "ColruytPDAService"
                val importance = NotificationManager.IMPORTANCE_LOW
                val notificationChannel = NotificationChannel("ColruytPDAService", name, importance)
                notificationChannel.description = description
                notificationChannel.enableVibration(false)
                notificationChannel.enableLights(false)
                notificationChannel.setSound(null, null)
                val notificationManager = context.getSystemService(NotificationManager::class.java)!!
                notificationManager.createNotificationChannel(notificationChannel)
            }

            if (StringArrays.contains(notificationChannelIds, "Talririx-Parking")) {
                // Create notification channel for parking
                val name = getString(StringRes.parkingChannelName)
                val description = getString(StringRes.parkingChannelDescription)
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel = NotificationChannel("Talririx-Parking", name, importance)
                notificationChannel.description = description
                notificationChannel.enableVibration(false)
                notificationChannel.enableLights(false)
                notificationChannel.setSound(null, null)
                val notificationManager = context.getSystemService(NotificationManager::class.java)!!
                notificationManager.createNotificationChannel(notificationChannel)
            }

        }

        HomeWorkShortcuts.updateShortcuts(context)

        try {
            // Catching Throwable also keeps errors from the maps setup from ending startup; they
            // are only logged.
            MapsInitializer.initialize(this)
        } catch (th: Throwable) {
            Crashlytics.logException(th)
        }

        // Broadcasts the current isAppEnabled value at startup (true unless already changed), so
        // listeners get an initial state before any updateOverlay call.
        InBackgroundBusProvider.getInBackgroundBus().post(isAppEnabled)

        // The launch message is written last, after Logback was configured above.
        val l = ReportLogger.getLogger()
        l.info(ReportLogger.didLaunchMessage(applicationContext))
    }

    /**
     * Switches the overlay on or off, and after a delay updates isAppEnabled; rapid calls collapse
     * into the last one.
     */
    fun updateOverlay(enabled: Boolean) {

        // Clears every pending OverlayStarter and FlagUpdater from earlier calls; for example,
        // true then false within 500 ms means the overlay never starts and the flag ends as false.
        mainHandler.removeCallbacksAndMessages(null)

        if(!enabled) {
            OverlayManager.instance.stopOverlay(this@TalririxApplication)
        } else {
            val showingOverlay = AppPreferences.getBoolean(this@TalririxApplication, AppPreferences.showOverlay)

            // The delayed start needs both the saved showOverlay preference and an initialized
            // base service.
            if (showingOverlay && TalririxBaseService.initialized) {
                mainHandler.postDelayed(OverlayStarter(this@TalririxApplication), 500)
            }
        }

        // Posted in both branches, so isAppEnabled follows the latest call even when the overlay is
        // stopped or never started.
        mainHandler.postDelayed(FlagUpdater(enabled), 1000)
    }

    /**
     * Checks for a tablet when it runs, not when it is scheduled, and only starts the overlay on
     * other screens.
     */
    private class OverlayStarter internal constructor(private val application: TalririxApplication) : Runnable {
        override fun run() {
            if(!ScreenUtils.isTablet())
                OverlayManager.instance.startOverlay(this.application)
        }
    }
    /**
     * Posts to the bus only on a real change: with isAppEnabled already true, enabled true posts
     * nothing.
     */
    private class FlagUpdater internal constructor(private val enabled: Boolean) : Runnable {
        override fun run() {
            if (enabled != isAppEnabled) {
                isAppEnabled = enabled

                InBackgroundBusProvider.getInBackgroundBus().post(enabled)
            }
        }
    }

    /**
     * One handler on the main looper shared by both runnables; clearing it in updateOverlay is
     * what makes the debounce work.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {

        // Set at the start of onCreate.
        @JvmStatic
        lateinit var instance: TalririxApplication

        // Constant false; Java callers see the getter as isDebugLogging.
        @JvmStatic
        @get:JvmName("isDebugLogging")
        val debugLogging = false

        // A weak reference, so tracking the current activity does not keep a finished activity in
        // memory.
        @JvmStatic
        var currentActivityRef: WeakReference<Activity>? = null

        @JvmStatic
        var currentActivity: Activity?
            get() {
                // Returns null once the activity was collected or nothing was set.
                return currentActivityRef?.get()
            }
            set(activity) {
                // Setting null clears the reference instead of wrapping null.
                currentActivityRef = activity?.let { WeakReference(it) }
            }


        // Java callers use isInBackground for the getter.
        @JvmStatic
        @get:JvmName("isInBackground")
        var inBackground: Boolean = false

        @JvmStatic
        var crashReportingEnabled: Boolean = false

        // Java callers use isNavigationActive for the getter.
        @JvmStatic
        @get:JvmName("isNavigationActive")
        var navigationActive: Boolean = false
        // Starts true; FlagUpdater changes it and posts the new value, and onCreate posts its
        // startup value.
        @JvmStatic
        var isAppEnabled = true
        @JvmStatic
        var isCountryDialogShown = false
        @JvmStatic
        var lbaCoordinate: LbaCoordinateExt? = null

    }

}
