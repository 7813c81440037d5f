/*
 * Exercises the app's main drawer screen under Robolectric: the launcher start, cold-start
 * dialogs, drawer and toolbar navigation, tabs, alert cards, route, exit and parking dialogs, and
 * the test-manager popup. Every test builds the screen through launch, open or openAsFirstStart.
 * Each of these first sets the walkthrough and privacy preferences, then keeps the controller in
 * screen so that closeScreen can pause, stop and destroy it afterwards. The main looper is paused,
 * so posted work runs only when a test idles it; the helpers fix, next, clickRow and settle all
 * advance it before reading the screen. The default time zone is shifted, if needed, before each
 * test and restored after it.
 */
package nl.talririx.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import localserver.LocalServer;
import nl.talririx.AppStart;
import nl.talririx.controllers.activities.about.AboutActivity;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.activities.phonenumber.PhoneNumberOverviewActivity_;
import nl.talririx.controllers.activities.settings.SettingsActivity_;
import nl.talririx.controllers.activities.statistics.StatisticsActivity;
import nl.talririx.controllers.dialogs.arrived.RouteArrivedDialog;
import nl.talririx.controllers.dialogs.privacy.terms.WalkthroughDialog;
import nl.talririx.controllers.dialogs.flitspaal.EuropeModeDialog;
import nl.talririx.controllers.dialogs.parking.ParkingSummaryDialog;
import nl.talririx.controllers.dialogs.whatsnew.WhatsNewCalendarDialog;
import nl.talririx.controllers.fragments.dashboard.DashboardFragment;
import nl.talririx.controllers.fragments.map.MainMapFragment;
import nl.talririx.controllers.fragments.overview.ReportsFragment;
import nl.talririx.controllers.fragments.signal.PoliceHotspotFragment;
import nl.talririx.controllers.fragments.signal.SpeedTrapFragment;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.models.bus.NotificationEvent;
import nl.talririx.fmcore.models.bus.NotificationType;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.account.PartnerAccountService;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.services.parking.model.common.Parking4411Session;
import nl.talririx.services.parking.model.common.Parking4411SessionDetails;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.views.FullScreenSignalView;
import nl.talririx.views.NonSwipeableViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the user reaches it from the launcher once the walkthrough is done, and the rules behind its
 * tabs, cold-start dialogs, signal cards and dialogs, drawn at a phone's size. The launcher test runs first: the app's
 * location and country singletons keep the first run's context for the rest of the class.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MainScreenTest {

    /**
     * Holds the controller of the last screen built by launch, open, openAsFirstStart or the
     * parking test. Each of these replaces it, and closeScreen tears down only the one it holds.
     */
    private ActivityController<MainDrawerActivity> screen;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher icon with the walkthrough finished, as its last page leaves it. */
    private MainDrawerActivity launch() throws Exception {
        // The walkthrough flag is set before the launch so that the launch leads to the main
        // screen.
        AppPreferences.setBoolean(app(), AppPreferences.finishedTutorial1, Boolean.TRUE);
        AppStart run = new AppStart().launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 1, false);
        // The splash waits for the launch tasks, which run on background threads.
        long until = System.currentTimeMillis() + 60_000;
        // Polls until AppStart records the activity it started, or until 60 s of wall time pass.
        // The 50 ms real sleep gives the background launch tasks time to finish. If the deadline
        // passes with nothing started, get(0) below throws and the test fails.
        while (run.started.isEmpty() && System.currentTimeMillis() < until) {
            run.awaitActivity();
            Thread.sleep(50);
        }
        Intent next = run.started.get(0);
        assertEquals(MainDrawerActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity built from the splash's own intent through create, start and
        // resume, so the screen sees the same extras a real launch would hand it.
        screen = Robolectric.buildActivity(MainDrawerActivity.class, next).setup();
        return screen.get();
    }

    /** The main screen as it opens once the walkthrough is done and the privacy terms are accepted. */
    private MainDrawerActivity open() {
        // With the privacy terms already accepted, no terms dialog competes for
        // ShadowDialog.getLatestDialog(). openAsFirstStart alone leaves the flag unset, and then
        // the WalkthroughDialog appears.
        AppPreferences.setBoolean(app(), AppPreferences.newPolicyAccepted, Boolean.TRUE);
        return openAsFirstStart();
    }

    private MainDrawerActivity openAsFirstStart() {
        AppPreferences.setBoolean(app(), AppPreferences.finishedTutorial1, Boolean.TRUE);
        screen = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        // Runs the work the activity posted while starting, such as its cold-start dialogs and
        // permission request, so that tests can assert on them right away.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static final TimeZone ZONE = TimeZone.getDefault();

    /**
     * The app reads today's date through Calendar in the device's time zone. From 20 to 27 December a Christmas
     * dialog takes the GPS check's place at a cold start: the device's zone then lies 20 days back, so what the
     * screen shows does not depend on the day the tests run.
     */
    @Before
    public void outsideChristmasWeek() {
        // The zone is reset first so that isChristmasPeriod judges the real date and not a shift
        // left by an earlier test.
        TimeZone.setDefault(ZONE);
        if (BuildFlavor.isChristmasPeriod()) {
            // Example: with a real offset of 3,600,000 ms, the new offset is 3,600,000 −
            // 1,728,000,000 = −1,724,400,000 ms. The local calendar date therefore falls 20 days
            // earlier, which is before the period.
            TimeZone.setDefault(new SimpleTimeZone(ZONE.getOffset(System.currentTimeMillis()) - 20 * 86_400_000, "Before Christmas"));
        }
    }

    /** The app's buses outlive a test: the screen leaves them as it does when it closes. Sticky events are posted last. */
    @After
    public void closeScreen() {
        // Stays null when a test never opened a screen. After
        // coldStartShowsWhatsNewOnceThenTheGpsCheck it holds only the second screen, because the
        // first one was closed explicitly.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @After
    public void realZone() {
        // Undoes the shifted zone so that it does not leak into later test classes in the same
        // JVM.
        TimeZone.setDefault(ZONE);
    }

    /** The screen the app starts next, after its posted work has run. */
    private static Intent next() {
        // Idling first lets posted startActivity calls happen. getNextStartedActivity then removes
        // one intent from the recorded queue and returns null when none is left. Each call
        // therefore reads the next intent exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Delivers one GPS fix with 5 m accuracy, timestamped now, to the app's location listeners. It
     * then advances app time by 1 s, so that successive fixes are spaced in time and the app's
     * resulting work runs.
     */
    private static void fix(double lat, double lon, float bearing, float speed) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setBearing(bearing);
        fix.setSpeed(speed);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Collects the text of every visible TextView in the tree, depth first, each followed by '|'.
     * A hidden or gone view adds nothing, and neither do its children. Example: a row holding
     * visible TextViews "A" and "B" plus a gone TextView "C" yields "A|B|". Tests can then match
     * one whole label by surrounding it with '|'.
     */
    public static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Lays the list out tall enough to hold every row and clicks the row showing the text. */
    public static void clickRow(RecyclerView list, String label) {
        // Measuring and laying out at exactly 480 by 4000 px lets the RecyclerView bind and attach
        // enough rows. Only attached children are searched, so a row outside the laid-out area
        // could not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(label)) {
                // Only the first matching row is clicked. The looper is then idled so that the
                // intent or dialog the row starts is ready for next().
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure message lists every visible text in the list, to show which labels were
        // present.
        throw new AssertionError("no row " + label + " in " + texts(list));
    }

    /** The drawer slides while the screen is drawn: lets its frames pass. */
    private static void settle(DrawerLayout drawer) {
        // 30 frames of 20 ms give 600 ms of app time. computeScroll advances the drawer's settle
        // animation each frame, so that isDrawerOpen reports the final state.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void appStartedFromLauncherShowsSpeedMaxSpeedReportButtonAndCountryWelcomeWhileDriving() throws Exception {
        // Accepting the terms and granting location beforehand lets the launch reach the main
        // screen without a privacy dialog and lets the simulated fixes reach the app.
        AppPreferences.setBoolean(app(), AppPreferences.newPolicyAccepted, Boolean.TRUE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainDrawerActivity main = launch();
        // On the A4 south of Leiden at 25 m/s (90 km/h), heading south-west.
        for (int i = 0; i < 10; i++) {
            // Ten fixes step 0.0002° south and west each, at bearing 200° and 25 m/s. 25 × 3.6 =
            // 90 km/h, which is the "90" expected on the speed view.
            fix(52.1650 - i * 0.0002, 4.5000 - i * 0.0002, 200f, 25f);
        }
        // Two more seconds of app time let the speed, speed-limit and dashboard lookups triggered
        // by the last fix complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View driving = main.findViewById(R.id.drivingModeView);
        assertEquals("90", ((TextView) driving.findViewById(R.id.currentSpeed)).getText().toString());
        assertEquals("100", ((TextView) driving.findViewById(R.id.maxSpeed)).getText().toString());
        // The speeds stand in a bar above the tab bar, clear of the dashboard's texts.
        View tabs = main.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Equal edges mean the driving bar sits directly on the tab bar, with no gap or overlap.
        assertEquals(tabs.getTop(), driving.getBottom());
        View road = main.findViewById(R.id.roadView);
        int[] at = new int[2];
        road.getLocationInWindow(at);
        // The road view's bottom, in window coordinates, must not reach below the top of the
        // driving bar.
        assertTrue(at[1] + road.getHeight() <= driving.getTop());
        assertEquals(View.VISIBLE, main.findViewById(R.id.reportButton).getVisibility());
        // INVISIBLE, not GONE: the logo keeps its space in the toolbar while it is hidden.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.toolbarLogo).getVisibility());
        // The dashboard lists the average-speed check of the server's sections around the driver, with its length in km.
        String dashboard = texts(main.findViewById(R.id.smileyView));
        // The dashboard string is the assertion message, so a failure prints everything the
        // dashboard shows. The '|' on both sides requires one TextView to hold exactly that
        // section text.
        assertTrue(dashboard, dashboard.contains(main.getString(R.string.common_trajectcontrole)) && dashboard.contains("|10 km Zoetermeer - Gouda|"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof EuropeModeDialog);
        // The expected title is the resource string formatted with the name of country 0 from
        // Countries.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.europe_mode_title, Countries.getCountryName(0))));
    }

    @Test
    public void coldStartShowsWhatsNewOnceThenTheGpsCheck() {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // Storing PREVIOUS_VERSION as the last seen What's New version makes this start count as
        // an update, so the What's New dialog is shown.
        AppPreferences.set(app(), AppPreferences.WHATS_NEW_VERSION, MainDrawerActivity.PREVIOUS_VERSION);
        open();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WhatsNewCalendarDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // The first screen is torn down here so that the second open() is a fresh cold start. The
        // second screen is then left for the @After method.
        closeScreen();

        // The next cold start has seen this version: the GPS check asks to switch GPS on.
        open();
        // Location was disabled above, and this start has already seen the What's New version, so
        // the latest dialog is now the GPS check.
        Dialog gps = ShadowDialog.getLatestDialog();
        assertTrue(gps.isShowing());
        gps.findViewById(R.id.dontShowCheckBoxContainer).performClick();
        assertFalse(AppPreferences.getBoolean(app(), AppPreferences.popupNoGps));
    }

    @Test
    public void coldStartOfAFreshInstallSkipsWhatsNew() {
        // No WHATS_NEW_VERSION is stored before this start. Such a start shows no dialog at all,
        // yet stores the current version, so the What's New dialog stays hidden on later starts
        // too.
        open();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainDrawerActivity.WHATS_NEW_VERSION, AppPreferences.getString(app(), AppPreferences.WHATS_NEW_VERSION));
    }

    @Test
    public void drawerAndToolbarOpenTheirScreens() {
        MainDrawerActivity main = open();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        RecyclerView menu = main.findViewById(R.id.drawerMenuList);

        main.findViewById(R.id.hamburgerIcon).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only closes the drawer. The activity must not start finishing.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        while (next() != null) {
            // the permission request of the cold start
        }
        // Each menu row starts one intent, which next() reads right after the click. The order of
        // these checks therefore matches the order of the clicks.
        clickRow(menu, main.getString(R.string.menu_statistics));
        assertEquals(StatisticsActivity.class.getName(), next().getComponent().getClassName());
        clickRow(menu, main.getString(R.string.nav_about, main.getString(R.string.app_name)));
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
        // Touring Assist is not installed: its store page opens.
        clickRow(menu, main.getString(R.string.touring_assist));
        // With that app absent from the device, its row opens the store details page for its
        // package instead.
        assertEquals("market://details?id=be.landeto.touringassist", next().getDataString());
        clickRow(menu, main.getString(R.string.touring_travel));
        assertEquals("market://details?id=be.touring.travel", next().getDataString());
        clickRow(menu, main.getString(R.string.nav_rating, main.getString(R.string.app_name)));
        assertEquals(main.getString(R.string.url_play_store_app), next().getDataString());
        clickRow(menu, main.getString(R.string.nav_feedback));
        assertEquals(main.getString(R.string.url_customer_support), next().getDataString());
        clickRow(menu, main.getString(R.string.menu_parking));
        // The parking row opens the parking screen with an extra that asks for its home fragment,
        // as opposed to the location fragment used on arrival.
        assertEquals("OpenParkingHomeFragment", next().getStringExtra("ParkingIntentAction"));

        main.findViewById(R.id.toolbarHoverIcon).performClick();
        assertEquals(SettingsActivity_.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.touringCall).performClick();
        Intent helpdesk = next();
        assertEquals(PhoneNumberOverviewActivity_.class.getName(), helpdesk.getComponent().getClassName());
        // The helpdesk screen is built from the intent the toolbar button started, so it gets the
        // same extras.
        Activity numbers = Robolectric.buildActivity(PhoneNumberOverviewActivity_.class, helpdesk).setup().get();
        ViewGroup list = numbers.findViewById(R.id.helpdeskPhoneNumbers);
        list.getChildAt(0).performClick();
        // Without CALL_PHONE granted, the first tap only requests the permission and starts no
        // call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(numbers).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(0).performClick();
        // Once the permission is granted, the same tap starts ACTION_CALL with a tel: URI built
        // from the first entry of the helpdesk number array.
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + numbers.getResources().getStringArray(R.array.helpdesk_phone_numbers)[0], call.getDataString());
    }

    @Test
    public void touringTabsPrivacyDialogAndLocationRequestOnFirstStart() {
        // The terms are left unaccepted here, which is what brings up the WalkthroughDialog below.
        MainDrawerActivity main = openAsFirstStart();
        NonSwipeableViewPager pager = main.findViewById(R.id.viewPager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof MainMapFragment);
        assertTrue(adapter.getItem(1) instanceof DashboardFragment);
        assertTrue(adapter.getItem(2) instanceof ReportsFragment);
        // Of the three pages (map 0, dashboard 1, reports 2), the pager opens on the dashboard.
        assertEquals(1, pager.getCurrentItem());

        assertTrue(ShadowDialog.getLatestDialog() instanceof WalkthroughDialog);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Even the first start stores the What's New version it has now shown, without showing the
        // dialog.
        assertEquals("7.15", AppPreferences.getString(main, AppPreferences.WHATS_NEW_VERSION));

        main.findViewById(R.id.tabList).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The selected tab's icon is swapped for its active drawable. getCreatedFromResId tells
        // which resource the drawable came from.
        assertEquals(R.drawable.road_tabbar_icon_active, shadowOf(((ImageView) main.findViewById(R.id.tabListIcon)).getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.tabMap).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void whileOpenTheScreenShowsSignalCardsAndDialogs() {
        MainDrawerActivity main = open();
        FullScreenSignalView signal = main.findViewById(R.id.fullScreenSignalView);
        // The test starts on the reports tab, page 2, so that the switch to the dashboard on an
        // alert, and back on removal, can be observed.
        main.findViewById(R.id.tabList).performClick();

        SpeedTrap trap = new SpeedTrap();
        // The bus delivers the event on the main thread, so idle() is needed before the card
        // shows.
        NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(trap, NotificationType.ALERTED, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, signal.getVisibility());
        assertTrue(signal.fragment instanceof SpeedTrapFragment);
        // An alert on the reports tab switches to the dashboard.
        assertEquals(1, ((NonSwipeableViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        // A speed cam does not replace a speed trap on screen.
        NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(new SpeedCam(), NotificationType.ALERTED, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signal.fragment instanceof SpeedTrapFragment);

        // The REMOVED event hides the card only after a delay; the full second of app time covers
        // that delay. The pager then returns to the reports tab the user was on before the alert.
        NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(trap, NotificationType.REMOVED, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, signal.getVisibility());
        assertEquals(2, ((NonSwipeableViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        PoliceHotspot hotspot = new PoliceHotspot();
        NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(hotspot, NotificationType.ALERTED, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signal.fragment instanceof PoliceHotspotFragment);
        // An alert within 500 ms of a removal is not hidden by the removal's pending hide.
        NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(hotspot, NotificationType.REMOVED, 1));
        // Both events are posted before any idling. The trap's ALERTED event is handled before the
        // hotspot's pending hide fires, and the card stays visible.
        NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(trap, NotificationType.ALERTED, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, signal.getVisibility());

        // A route update event on the route bus opens the arrival dialog.
        RouteEventBusProvider.getRouteEventUpdatedBus().post(new RouteEvent(null, 7));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog arrived = ShadowDialog.getLatestDialog();
        assertTrue(arrived instanceof RouteArrivedDialog);
        // Its button counts down and closes the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(arrived.isShowing());

        // With exit confirmation on, back shows a dialog whose title is formatted with the app
        // name.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(texts(exit.getWindow().getDecorView()).contains(main.getString(R.string.view_alert_exit_title, main.getString(R.string.app_name))));
        exit.dismiss();
        AppPreferences.setBoolean(main, AppPreferences.confirmExit, Boolean.FALSE);
        // With confirmExit false, back skips the dialog and broadcasts the app's close action. The
        // assertion reads the last broadcast, because earlier ones may remain in the list.
        main.onBackPressed();
        Intent close = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(main.getString(R.string.intent_close_app), close.getAction());
    }

    @Test
    public void stoppedParkingSessionOpensTheMainScreenWithItsSummaryUntilClosed() {
        // The drive of the launcher test is over: the app's service resets the trip state as it stops.
        HmpHistory.reset();
        AppPreferences.setBoolean(app(), AppPreferences.finishedTutorial1, Boolean.TRUE);
        AppPreferences.setBoolean(app(), AppPreferences.newPolicyAccepted, Boolean.TRUE);
        // The stopped session began one hour ago (3,600,000 ms) and ended now. Its details carry
        // zone code "1010", which the summary dialog shows below.
        Parking4411Session session = new Parking4411Session("session", 7, "4411001", new Date(System.currentTimeMillis() - 3_600_000L), new Date(),
                "stopped", 250, 215, 35, new Parking4411SessionDetails("1010", "1ABC123", null));
        // As the parking map starts the main screen once the session has stopped.
        Intent intent = new Intent(app(), MainDrawerActivity.class).putExtra(MainDrawerActivity.PARKING_4411_TRANSACTION_SUMMARY, session);
        // The summary arrives only as an extra of the main screen's launch intent. Idling lets the
        // screen show the dialog it posts.
        screen = Robolectric.buildActivity(MainDrawerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary instanceof ParkingSummaryDialog);
        assertTrue(summary.isShowing());
        assertEquals("1010", ((TextView) summary.findViewById(R.id.transactionSummaryZonecode)).getText().toString());
        summary.findViewById(R.id.transactionSummaryDialogClose).performClick();
        assertFalse(summary.isShowing());
        // Closed, it does not come back when the screen returns.
        assertFalse(screen.get().getIntent().hasExtra(MainDrawerActivity.PARKING_4411_TRANSACTION_SUMMARY));
    }

    @Test
    public void testerTurnsOnTheTestManagerInAboutAndTogglesItsPopupOnTheMainScreen() throws Exception {
        // The account request below goes to this local server, so the registration completes
        // without the network.
        LocalServer.start();
        // A tester signs up with the brand's own address.
        boolean[] done = {false, false};
        AccountManagerBase.getAccountService(app()).sendRequest("tess@brandone.example", "Secret12",
                PartnerAccountService.buildRegisterBundle("Tess", "Test", new ArrayList<>(List.of("+32470123457"))), (ok, code) -> {
                    done[0] = true;
                    done[1] = ok;
                });
        // Up to 400 rounds of 50 ms app time and 25 ms wall time, that is 20 s of app time and 10
        // s of wall time, for the reply to arrive and its callback to run on the main looper.
        for (int i = 0; i < 400 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(done[1]);

        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View testManager = about.findViewById(R.id.testManager);
        // The test-manager row appears in About only for the account registered above. Tapping it
        // stores the testManager preference.
        assertEquals(View.VISIBLE, testManager.getVisibility());
        testManager.findViewById(R.id.mainLayout).performClick();
        assertTrue(AppPreferences.getBoolean(app(), AppPreferences.testManager));

        // The main screen reads the testManager preference as it opens and shows the test-manager
        // icon.
        MainDrawerActivity main = open();
        View icon = main.findViewById(R.id.testManagerIcon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("A2", ((TextView) popup.getContentView().findViewById(R.id.testTrajectControle1)).getText().toString());
        // A second tap on the same icon dismisses the popup that the first tap showed.
        icon.performClick();
        assertFalse(popup.isShowing());
    }
}
