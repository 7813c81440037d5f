/*
 * Gives every screen shared lifecycle handling: a localized, font-wrapped context, slide-up open
 * and slide-down close animations, crash-log breadcrumbs, and one place to track Rx subscriptions.
 * onCreate subscribes to the global event bus, and that subscription is the only one kept through
 * onPause. All others are dropped on pause, and everything is dropped in onDestroy. The hasPaused
 * flag links onPause with onMultiWindowModeChanged so that a paused screen is resumed again when
 * it enters multi-window mode. The resumed instance is published as
 * TalririxApplication.currentActivity and cleared on destroy.
 */
package nl.talririx.controllers.activities.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager

import be.landeto.touringmobilis.R

import com.crashlytics.android.Crashlytics

import nl.talririx.TalririxApplication
import nl.talririx.fmcore.models.bus.GlobalEventBus
import nl.talririx.fmcore.models.bus.ServiceStopReason
import nl.talririx.fmcore.permission.PermissionRequester
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup
import nl.talririx.managers.locale.LocaleHelper
import nl.talririx.util.AppPreferences
import nl.talririx.util.ScreenUtils

import rx.Subscription
import rx.functions.Action1

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Holds every subscription passed to addSubscription so that pause and destroy can cancel them
     * together.
     */
    private val subscriptionManager = SubscriptionGroup()

    /**
     * Set by onPause and reset by onResume, so the overlay update in onPause runs once per pause.
     */
    private var hasPaused = false
    private lateinit var appEventSubscription: Subscription

    companion object {
        private const val ACTIONBAR_STATE_VISIBLE = 0
    }

    private val fmApplication: TalririxApplication get() {
        return application as TalririxApplication
    }

    override fun attachBaseContext(newBase: Context) {
        // The locale wrapper is applied first and the font wrapper goes around it, so font
        // handling sees the localized context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(
            LocaleHelper.wrapContext(newBase)
        ))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.overridePendingTransition(R.anim.slide_in_bottom, R.anim.do_nothing)
        super.onCreate(savedInstanceState)

        // Kept in a field so that onPause can spare it and stop-service events still finish a
        // paused screen.
        appEventSubscription = addSubscription(GlobalEventBus.getGlobalEvent().subscribe(AppEventHandler(this)))

        Crashlytics.log("[onCreate] $localClassName")
    }

    public override fun onResume() {
        super.onResume()
        hasPaused = false

        val savedVolumeChannel = AppPreferences.getInt(this, AppPreferences.forceAudiostream)
        // A stored value of -1 leaves the default volume stream in place.
        if (savedVolumeChannel != -1)
             volumeControlStream = savedVolumeChannel

        fmApplication.updateOverlay(false)

        TalririxApplication.currentActivity = this
        Crashlytics.setString("last_activity", localClassName)
        Crashlytics.log("[onResume] $localClassName")
    }

    public override fun onPause() {
        if (!hasPaused) {
            fmApplication.updateOverlay(true)
        }

        // Subclass subscriptions are cancelled on every pause, so subclasses must add them again
        // when they resume.
        unsubscribeToAllExcept(appEventSubscription)

        hasPaused = true
        Crashlytics.log("[onPause] $localClassName")
        super.onPause()
    }

    public override fun onDestroy() {
        // Cleared only while it still points here, so another screen that has already resumed
        // stays published.
        if (TalririxApplication.currentActivity == this) {
            TalririxApplication.currentActivity = null
        }

        unsubscribeToAll()

        Crashlytics.log("[onDestroy] $localClassName")
        super.onDestroy()
    }

    open fun addSubscription(subscription: Subscription): Subscription {
        // Returns what track returns, so callers can keep the result and later pass it to
        // removeSubscription.
        return subscriptionManager.track(subscription)
    }

    open fun removeSubscription(subscription: Subscription) {
        subscriptionManager.unsubscribe(subscription)
    }

    /** The view lookup that subclasses call (and may cache). */
    open fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)

    open fun `_$_clearFindViewByIdCache`() {}

    override fun finish() {
        super.finish()
        // Pairs the slide-out-to-bottom exit with the slide-in-from-bottom entry set in onCreate.
        super.overridePendingTransition(R.anim.do_nothing, R.anim.slide_out_bottom)
    }

    open fun unsubscribeToAll() {
        subscriptionManager.unsubscribeAll()
    }

    open fun unsubscribeToAllExcept(vararg subscriptions: Subscription) {
        subscriptionManager.unsubscribeAllExcept(*subscriptions)
    }

    fun hideStatusBar(){
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun showStatusBar(){
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        ScreenUtils.setMultiWindowMode(isInMultiWindowMode)

        // Resume again when entering multi-window mode while paused
        if (isInMultiWindowMode && hasPaused) {
            onResume()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // arrayOf(*permissions) copies the Array<out String> into a plain Array<String> before
        // passing the result to PermissionRequester.
        PermissionRequester.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    private class AppEventHandler<T>(val activity : BaseActivity) : Action1<T> {
        override fun call(event: T) {
            // A null event returns at once, so only a ServiceStopReason value is acted on.
            val reason = event as ServiceStopReason? ?: return

            when(reason) {
                ServiceStopReason.APP_AUTO_CLOSED,
                ServiceStopReason.SERVICE_STOPPED -> {
                    activity.finish()
                    // This also cancels the global event subscription, so this handler stops
                    // receiving events.
                    activity.unsubscribeToAll()
                }

                else -> {}
            }
        }
    }
}
