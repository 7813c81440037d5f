/*
 * Runs the splash screen. It starts the background service, optionally shows an interstitial ad,
 * and waits until three flags are all true before routing to the next screen and finishing: launch
 * delay passed, service launched and PDA initialized. The build flavor decides which flags start
 * true. Ad callbacks, the launch-manager callback, the PDA bus and delayed timeouts set the rest
 * and then either call checkIfDone or arm a further timeout. Once every flag holds, checkIfDone
 * waits out a minimum on-screen time measured from startTime and calls launchNextScreen, which
 * picks a destination from the intent's action, scheme or extras. startBaseService can also launch
 * directly when the background services are already running.
 */
package nl.talririx.controllers.activities.launcher;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import be.landeto.touringmobilis.R;

import kotlin.Unit;

import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.configuration.GarvevoAdConfiguration;
import com.garvevo.mobilesdk.publisher.view.GarvevoInterstitialView;
import com.garvevo.mobilesdk.publisher.view.GarvevoInterstitialViewCallback;

import rx.Subscription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import nl.talririx.app.AppBase;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.activities.parking.Parking4411Activity;
import nl.talririx.controllers.activities.route.RouteActivity_;
import nl.talririx.controllers.activities.walkthrough.WalkthroughActivity;
import nl.talririx.controllers.activities.walkthrough.extended.ExtendedWalkthroughActivity_;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.intent.IntentParser;
import nl.talririx.logging.LoggerUtilsKt;
import nl.talririx.logging.ReportLogger;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.geocoding.AddressSearch;
import nl.talririx.managers.launch.AppLaunchManager;
import nl.talririx.models.bus.AppLaunchBusProvider;
import nl.talririx.models.bus.AppLaunchState;
import nl.talririx.models.bus.ColruytPdaBusProvider;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.notifications.NotificationScheduler;
import nl.talririx.settings.SettingsStore;
import nl.talririx.services.base.TalririxBaseService;
import nl.talririx.services.base.TalririxBaseService_;
import nl.talririx.services.route.RouteService;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ProStatus;

public class LauncherActivity extends BaseActivity {

    // In the ad flavor the interstitial ad decides when to continue, so there is no fixed delay or timeout.
    private final static long minDelayMillis = BuildFlavor.isBroadcasterFlavor() ? -1 : 750; // 0,75 seconds
    /**
     * The value -1 makes runAfterDelay post nothing, so the ad flavor never gets a service
     * timeout; every other flavor gives up waiting after 5000 ms.
     */
    private final static long timeoutMillis = !BuildFlavor.isBroadcasterFlavor() ? 5 * 1000 : -1;

    /**
     * serviceLaunched, launchDelayPassed and pdaInitialized are the gates that checkIfDone tests
     * together. The constructor presets the last two by flavor, and timeouts can force them true.
     */
    private boolean serviceLaunched = false;
    boolean launchDelayPassed;
    private boolean pdaInitialized;

    /**
     * These view fields are bound by LauncherActivity_.onViewChanged once the layout is set;
     * adView is instead found in setupViews.
     */
    protected View mainView;

    /**
     * Injected by the generated subclass in onCreate before init runs.
     */
    protected AppBase dependencies;

    /**
     * Obtained in init. onResume calls it, so init must have run before the first resume.
     */
    protected AppLaunchManager manager;

    protected View nullMeasurementInitView;

    protected View splashLogo;

    protected View progressView;

    protected GarvevoInterstitialView adView;

    /**
     * Several paths can call launchNextScreen: checkIfDone, startBaseService and the delayed
     * handler callback. This flag makes sure only the first call starts screens. It is reset on
     * every resume.
     */
    private boolean launchHandled = false;
    /**
     * Reference point for the minimum on-screen delay; onResume resets it so time spent paused
     * does not count.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Filled from the "mOpenedThroughMauNotification" extra by the generated subclass and read
     * only in launchNextScreen for analytics and preference updates.
     */
    protected boolean openedThroughMauNotification = false;

    private Timer timer;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Every runAfterDelay callback is posted here, so removeCallbacksAndMessages(null) cancels all
     * pending timeouts and delayed launches at once.
     */
    private Handler handler;

    /**
     * Presets the gates each build flavor does not wait for; work that needs the launch manager or
     * views is left to init and setupViews.
     */
    public LauncherActivity() {
        super();

        // Without the interstitial ad there is no launch delay to wait for
        launchDelayPassed = !BuildFlavor.isBroadcasterFlavor();

        // Only the PDA flavor has to wait for the PDA initialization
        pdaInitialized = !BuildFlavor.isPdaFlavor();

        timer = new Timer();
        handler = new Handler();
    }

    /**
     * Called by the generated onCreate before super.onCreate and before any layout exists. In the
     * PDA flavor the service start is deferred until the PDA bus reports or the login-check
     * timeout fires. If services already run, startBaseService can route and finish from here.
     */
    protected final void init() {
        hideStatusBar();

        manager = AppLaunchManager.instance.getInstance(this);
        if (!BuildFlavor.isPdaFlavor()) {
            startBaseService();
        } else {
            BuildFlavor.isLegacyMode();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Announces the splash state to other listeners on the app-launch bus.
        AppLaunchBusProvider.getAppLaunchStateBus().post(AppLaunchState.SPLASH_SCREEN);

        // Resetting launchHandled lets a resumed launcher route again; resetting startTime
        // restarts the minimum display time.
        launchHandled = false;
        startTime = System.currentTimeMillis();

        // Just cancel all possible execution notifications
        NotificationManagerCompat.from(this).cancel(29090);

        // The callback sets serviceLaunched and re-runs checkIfDone.
        manager.addLaunchCallback(this::onServiceLaunched);

        // A one-element array lets the lambda reach its own subscription, which is only known
        // after subscribe returns, so it can unsubscribe after the first event.
        final Subscription[] subscriptions = new Subscription[1];
        // Any emitted value, true or false, counts as initialized.
        subscriptions[0] = addSubscription(ColruytPdaBusProvider.getColruytPdaInitializedBus().subscribe((final Boolean initialized) -> {
            pdaInitialized = true;
            startBaseService();

            // Because the response came back, deactivate and reactive the timer
            handler.removeCallbacksAndMessages(null);
            // Replaces the pending 2 s login-check timeout with a service timeout of
            // timeoutMillis.
            scheduleTimeout();

            removeSubscription(subscriptions[0]);
        }));
    }

    private void onServiceLaunched() {
        serviceLaunched = true;
        checkIfDone();
    }

    @Override
    public void onStart() {
        super.onStart();
        BuildFlavor.isLegacyMode();
    }

    @Override
    public void onStop() {
        BuildFlavor.isLegacyMode();
        super.onStop();
    }

    /**
     * Stops the ad and drops pending handler callbacks so no timeout or delayed launch runs after
     * destruction.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.stop();
        }
        timer.cancel();

        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Runs from the generated onViewChanged after the layout is set, so splashLogo and
     * progressView are already bound.
     */
    protected final void setupViews() {
        BuildFlavor.isLegacyMode();

        // The logo shows only when SessionSettings mode is 0 and the isTalririx flavor check
        // passes; a layout without it is tolerated.
        View logo = findViewById(R.id.bnrLogo);
        if (logo != null) {
            logo.setVisibility(
                    SessionSettings.getMode() == 0 && BuildFlavor.isTalririx() ? View.VISIBLE : View.GONE
            );
        }

        // The instanceof check also rejects null, so adView stays null when the layout has no
        // interstitial.
        View fullScreenView = findViewById(R.id.fullScreenAd);
        if (fullScreenView != null && fullScreenView instanceof GarvevoInterstitialView) {
            adView = (GarvevoInterstitialView) fullScreenView;
        }

        if (adView != null) {
            GarvevoAdConfiguration configuration = new GarvevoAdConfiguration(getString(R.string.app_name));
            configuration.setAlias("YOUR_AD_ALIAS");
            configuration.setGroupId(200);
            configuration.setDomain("a.garvevo.de");
            configuration.setNetworkId(694);
            configuration.setSubnetworkId(1);

            adView.setAdConfiguration(configuration);

            // Failure, dismissal and the user leaving all open the launch-delay gate. In the ad
            // flavor these callbacks are the only code that sets it.
            adView.setViewCallback(new GarvevoInterstitialViewCallback() {
                @Override
                public final void onAdFailure(ErrorCause errorCause) {
                    launchDelayPassed = true;
                    checkIfDone();
                }

                @Override
                public final void onAdDismiss() {
                    launchDelayPassed = true;
                    checkIfDone();
                }

                @Override
                public final void onAdLeave() {
                    launchDelayPassed = true;
                    checkIfDone();
                }
            });
            adView.load();
        }

        // Tapping the logo replays the bounce. The login-check timeout posted next waits 2 s in
        // the PDA flavor and timeoutMillis otherwise, which in the ad flavor is -1 and so is never
        // posted.
        splashLogo.setOnClickListener(view -> LauncherActivity.this.animateLogo(view));

        // Continue after a timeout, even when nothing was received by then
        runAfterDelay(this::onLoginCheckTimeout, !BuildFlavor.isPdaFlavor() ? timeoutMillis : 2000);
        // The spinner appears only if the launcher is still showing after 1.5 s. It is posted on
        // the view, not the handler, so clearing the handler does not cancel it.
        if (progressView != null) {
            progressView.postDelayed(this::showProgress, 1500);
        }
    }

    /**
     * Scales the splash logo from 80% to 130% and back to full size over 800 ms; the overshoot
     * interpolator with tension 1 pushes slightly past the end value before settling.
     */
    private void animateLogo(View v) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.3f, 1.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.3f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(splashLogo, pvhX, pvhY);
        animator.setDuration(800);
        animator.setInterpolator(new OvershootInterpolator(1));
        animator.start();
    }

    /**
     * Fires only if neither a completed check nor the PDA event cleared the handler first. Outside
     * PDA it forces just the service gate. In PDA it treats missing data as not logged in, starts
     * the service and arms the service timeout.
     */
    private void onLoginCheckTimeout() {
        if (!BuildFlavor.isPdaFlavor()) {
            // Nothing else to wait for, forcefully launch
            serviceLaunched = true;
            checkIfDone();
        } else {
            LoggerUtilsKt.logInfoIfEnabled(ReportLogger.getPdaLogger(),
                "No PDA data received (not logged in), start initializing service"
            );

            // We're done, start the service, we don't need to wait for data
            pdaInitialized = true;
            startBaseService();

            // Also schedule a timeout for the service now
            scheduleTimeout();
        }
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Android O and later require startForegroundService for this start; older versions use
     * startService.
     */
    private void startBaseService() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, TalririxBaseService_.class));
        } else {
            startService(new Intent(this, TalririxBaseService_.class));
        }

        // This path calls launchNextScreen without checkIfDone, so launchDelayPassed,
        // pdaInitialized and minDelayMillis are not consulted.
        if (TalririxBaseService.backgroundServicesStarted) {
            // Services are already running, continue right away
            serviceLaunched = true;
            launchNextScreen();
        }
    }

    /**
     * Zero or negative delays post nothing, which is how -1 disables a timeout. Posted runnables
     * go through runIfAlive and do nothing once finish() was called.
     */
    private void runAfterDelay(final Runnable run, long delay) {
        if (delay > 0) {
            handler.postDelayed(() -> runIfAlive(run), delay);
        }
    }

    private void runIfAlive(Runnable r) {
        if (!isFinishing()) {
            r.run();
        }
    }

    private void scheduleTimeout() {
        runAfterDelay(this::onServiceTimeout, timeoutMillis);
    }

    /**
     * Forces the service and PDA gates but leaves launchDelayPassed alone, so in the ad flavor the
     * ad still has to report.
     */
    private void onServiceTimeout() {
        LoggerUtilsKt.logInfoIfEnabled(ReportLogger.getPdaLogger(), "Service not initialized yet, continuing anyway");

        serviceLaunched = true;
        pdaInitialized = true;
        checkIfDone();
    }

    /**
     * Can run many times from different paths; launchNextScreen ignores every call after the first
     * per resume.
     */
    final void checkIfDone() {
        if (BuildFlavor.isPdaFlavor()) {
            LoggerUtilsKt.logInfoIfEnabled(ReportLogger.getPdaLogger(),
                "checkIfDone values: mServiceIsLaunched = " + serviceLaunched + " / mPDAInitialized = " + pdaInitialized);
        }

        if (launchDelayPassed && serviceLaunched && pdaInitialized) {
            // Clears pending timeouts so none fires after the launch decision.
            handler.removeCallbacksAndMessages(null);

            LoggerUtilsKt.logInfoIfEnabled(ReportLogger.getPdaLogger(), "checkIfDone completed");

            // In addition to the delay for service launching, also have a minimal delay for cosmetic reasons
            long delta = Math.abs(System.currentTimeMillis() - startTime);
            // Example: resumed at T and all gates true at T+300 ms gives delta 300 < 750, so the
            // launch is posted 450 ms later; at T+900 it launches now. In the ad flavor
            // minDelayMillis is -1, so any delta passes.
            if (delta >= minDelayMillis) {
                launchNextScreen();
            } else {
                runAfterDelay(this::launchNextScreen, minDelayMillis - delta);
            }
        }
    }

    /**
     * Intents are tested in this order: addHome/addWork action, startRoute action, deep-link
     * scheme, START_AUTOSTART extra, parking action, and only then the first-run or main screen.
     * The launcher always finishes afterwards.
     */
    final void launchNextScreen() {
        BuildFlavor.isLegacyMode();

        if (!launchHandled) {
            // Set before any work so a second caller, such as onServiceLaunched and a timeout both
            // reaching checkIfDone, does nothing.
            launchHandled = true;

            SettingsStore mBvSettingsStore = new SettingsStore(this);

            // Don't show the Pro notification to Pro subscribers
            Boolean mPro_send = (!ProStatus.isSubscribed(this) && BuildFlavor.isTalririx());

            // Show the account notification if:
            //  - it is the partner or the ad flavor
            //  - they don't have an account
            Boolean mAccOn = (BuildFlavor.isPartnerFlavor() || BuildFlavor.isBroadcasterFlavor()) && AccountManagerBase.getCurrentAccount(this) == null;

            // Either condition counts as a startup for the notification counter; mPro_send picks
            // which notification is requested and which analytics event is logged.
            if (mPro_send || mAccOn) {
                scheduleNotification(mPro_send);
            }

            // Logs the continued-using event only while openedAppAfterMau is set, clearing it so
            // that event is logged once. It then sets openedAfterMau to 1, not an increment, and
            // stores the current time.
            if (openedThroughMauNotification) { // if opened through notification
                if (AppPreferences.getBoolean(this, AppPreferences.openedAppAfterMau)) { // app opened after mau
                    AnalyticsKt.logEventWithParams("Mau - user - continued - using", new AnalyticsParam("value", "false"));
                    AppPreferences.setBoolean(this, AppPreferences.openedAppAfterMau, false);
                }
                AnalyticsKt.logEvent("MAU - FM - opened");

                AppPreferences.setInt(this, AppPreferences.openedAfterMau, 1);
                AppPreferences.setLong(this, AppPreferences.firstTimeOpenedAfterMau, System.currentTimeMillis());
            }

            // The main drawer is started first so the route screen is stacked on top of it.
            if (isAddDestinationIntent(getIntent())) {
                startActivity(new Intent(this, MainDrawerActivity.class));
                startActivity(RouteActivity_.intentBuilder(this)
                        .action(getIntent().getAction())
                        .get());
            } else if (isStartRouteIntent(getIntent())) {
                handleDestinationExtra(getIntent());
            } else if (isDeepLink(getIntent())) {
                handleGeoIntent(getIntent());
            } else if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("START_AUTOSTART", false)) {
                startAutostart();
            } else if (isParkingSessionIntent()) {
                openParking();
            } else {
                showFirstRunScreen(mBvSettingsStore);
            }
            // Ends the launcher whichever screen was started.
            finish();
        }
    }

    /**
     * A finished first tutorial goes straight to the main screen. Otherwise the
     * extra_walkthrough_enabled resource decides. If it is on, an initialized FIRST_RUN flag opens
     * WalkthroughActivity, and a missing flag is reset and opens the extended walkthrough. If it
     * is off, WalkthroughActivity opens with NEW_WALKTHROUGH read from preferences, default false.
     */
    private void showFirstRunScreen(SettingsStore mBvSettingsStore) {
        if (AppPreferences.getBoolean(this, AppPreferences.finishedTutorial1)) {
            Intent intent = new Intent(this, MainDrawerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            if (getResources().getBoolean(R.bool.extra_walkthrough_enabled)) {
                if (mBvSettingsStore.getFlagIfInitialized("be.landeto.touring.FIRST_RUN") != null) {
                    startActivity(new Intent(this, WalkthroughActivity.class));
                    // Writes a last-version value only when none is stored, so an existing one is
                    // never overwritten.
                    if (TextUtils.isEmpty(AppPreferences.getStringWithDefault(this, AppPreferences.lastVersion, ""))) {
                        AppPreferences.setString(this, AppPreferences.lastVersion, "5.0");
                    }
                } else {
                    mBvSettingsStore.resetFlag("be.landeto.touring.FIRST_RUN");
                    this.startActivity(ExtendedWalkthroughActivity_.intentBuilder(this).get());
                }
            } else {
                startActivity(
                    new Intent(this, WalkthroughActivity.class)
                        .putExtra("NEW_WALKTHROUGH", AppPreferences.getBooleanWithDefault(this, AppPreferences.enableNewWalkthrough, false)));
            }
        }
    }

    /**
     * The counter is incremented and saved on every qualifying launch, but the notification fires
     * only on multiples of 100. Example: stored 99 becomes 100, 100 % 100 == 0, so the
     * notification is shown and 100 is saved; stored 100 becomes 101 and is only saved.
     */
    private void scheduleNotification(Boolean mPro_send) {
        // Schedule local notification
        int startUpCount = AppPreferences.getIntWithDefault(this, AppPreferences.accountNotificationCount, 0);
        startUpCount++;
        if (startUpCount % 100 == 0) { // Every 100th startup
            NotificationScheduler.showAccountNotification(this, mPro_send);
            Map<String, String> message = new HashMap<>();
            message.put("startUpCount", String.valueOf(startUpCount));
            if (mPro_send) {
                AnalyticsKt.logEventWithMap("Popup - Pro localnotification - Scheduled", message);
            } else {
                AnalyticsKt.logEventWithMap("Popup - Account localnotification - Scheduled", message);
            }
        }
        AppPreferences.setInt(this, AppPreferences.accountNotificationCount, startUpCount);
    }

    /**
     * Matches the app's own scheme plus geo and google.navigation with case-sensitive equals; an
     * intent without a scheme is not a deep link.
     */
    private static boolean isDeepLink(Intent intent) {
        return intent.getScheme() != null &&
                (intent.getScheme().equals("talririx")
                        || intent.getScheme().equals("geo")
                        || intent.getScheme().equals("google.navigation"));
    }

    /**
     * These action checks compare exact, case-sensitive strings; a null action matches none of
     * them.
     */
    private boolean isStartRouteIntent(Intent intent) {
        return intent.getAction() != null && getIntent().getAction().equals("startRoute");
    }

    private boolean isAddDestinationIntent(Intent intent) {
        return intent.getAction() != null &&
                (getIntent().getAction().equals("addHome") || getIntent().getAction().equals("addWork"));
    }

    private boolean isParkingSessionIntent() {
        return getIntent().getAction() != null && getIntent().getAction().equals("viewActiveParkingSession");
    }

    /**
     * The main screen opens in a new task first. With coordinates, the parsed location plus the
     * query text becomes the route destination, and a null parse starts the main screen again
     * instead. Without coordinates, a non-null query is searched asynchronously and
     * openDestinations picks the target. With neither, only the main screen opens.
     */
    private void handleGeoIntent(Intent intent) {
        startActivity(new Intent(this, MainDrawerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        String address = IntentParser.getQueryValue(intent);
        if (IntentParser.hasCoordinates(intent)) {
            DestinationItem destinationItem = new DestinationItem();
            Location loc = IntentParser.parseLocation(IntentParser.getCoordinates(intent));
            if (loc != null) {
                destinationItem.location = loc;
                destinationItem.address = address;
                startActivity(RouteActivity_.intentBuilder(LauncherActivity.this).withDestinationItem(destinationItem).get());
            } else {
                startActivity(new Intent(this, MainDrawerActivity.class));
            }
        } else if (address != null) {
            AddressSearch addressSearch = AddressSearch.INSTANCE;
            AddressSearch.search(this, address, (list2) -> openDestinations(address, list2));
        }
    }

    /**
     * Uses only the first search result; an empty list opens the route screen seeded with the raw
     * query text. The Unit return type matches the Kotlin callback.
     */
    private Unit openDestinations(String addressQuery, List list) {
        if (list.isEmpty()) {
            startActivity(RouteActivity_.intentBuilder(LauncherActivity.this).withSearchQuery(addressQuery).get());
        } else {
            startActivity(RouteActivity_.intentBuilder(LauncherActivity.this).withDestinationItem((DestinationItem) list.get(0)).get());
        }
        return null;
    }

    /**
     * Passes AUTOSTART_KEY=true so the main screen knows it was opened by the START_AUTOSTART
     * extra.
     */
    private void startAutostart() {
        startActivity(new Intent(this, MainDrawerActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("AUTOSTART_KEY", true));
    }

    private void openParking() {
        startActivity(new Intent(this, Parking4411Activity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setAction("OpenParkingLocationFragment"));
    }

    /**
     * Only "home" and "work" start a route through RouteService; other values, a missing extra or
     * no extras fall through, and the main screen opens in every case.
     */
    private void handleDestinationExtra(Intent intent) {
        Bundle extras = intent.getExtras();
        String dest = extras != null ? extras.getString("destination") : null;
        if (dest != null) {
            DestinationType type = null;
            if (dest.equals("home")) {
                type = DestinationType.HOME;
            } else if (dest.equals("work")) {
                type = DestinationType.WORK;
            }
            if (type != null) {
                RouteService.getInstance(this).startRouteToDestination(type);
            }
        }
        startActivity(new Intent(this, MainDrawerActivity.class));
    }

}
