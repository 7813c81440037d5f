/*
 * Robolectric tests that open settings screens through SettingsActivity_'s builder and tap their
 * rows, checking the fragment that appears, the activity started or the preference stored; they
 * also cover the about, statistics, web page and speed-trap history flows. idle advances the
 * paused main looper so fragment transactions and posted clicks complete before assertions. tap
 * and row find the clickable part of a row, and rows built in code are found by their concatenated
 * texts. Started activities come from the shadow application's queue, one per next() call, so each
 * tap that starts something must be followed by one next() in the same order.
 */
package nl.talririx.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import localserver.LocalServer;

import nl.talririx.AppStart;
import nl.talririx.controllers.activities.about.AboutActivity;
import nl.talririx.controllers.activities.login.LoginActivity;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.activities.register.RegisterActivity;
import nl.talririx.controllers.activities.statistics.StatisticsActivity;
import nl.talririx.controllers.activities.webview.WebviewActivity;
import nl.talririx.controllers.activities.webview.WebviewActivity_;
import nl.talririx.controllers.activities.settings.SettingsActivity_;
import nl.talririx.controllers.activities.settings.SettingsFlitspaalActivity_;
import nl.talririx.controllers.fragments.settings.SettingsHomeFragment;
import nl.talririx.controllers.dialogs.bluetooth.BluetoothDevicesDialog;
import nl.talririx.controllers.activities.speedcammanagement.SpeedcamManagementActivity_;
import nl.talririx.controllers.fragments.settings.advanced.alerts.WhenSettingsFragmentGenerated;
import nl.talririx.controllers.fragments.settings.autostart.BluetoothAutoStartFragment;
import nl.talririx.controllers.fragments.settings.advanced.general.SpeedCamManageFragment;
import nl.talririx.controllers.fragments.settings.advanced.general.SpeedTrapHistoryFragment;
import nl.talririx.controllers.fragments.settings.audio.VolumeAndVibrateFragment;
import nl.talririx.fmcore.network.SharedWebserviceClient;
import nl.talririx.models.types.SettingsFragmentFactory;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.ReportSender;
import nl.talririx.views.settings.SettingsLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings as reached from the main screen's toolbar (the home screen, every screen of SettingsFragmentFactory), and the
 * about, statistics and web pages the drawer and reports open.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // 300 ms of looper time is enough here for fragment transactions and posted click handlers
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The settings screen as its builder starts it, on the given first screen (null: the home screen). */
    private static SettingsActivity_ open(Integer screen) {
        // A null screen id makes the activity show its home screen; setup drives the activity
        // through create, start and resume.
        Intent intent = SettingsActivity_.createBuilder(app()).setFirstSettingsScreen(screen).get();
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class, intent).setup().get();
        idle();
        return settings;
    }

    private static Fragment shown(SettingsActivity_ settings) {
        // The fragment currently in the container, which after navigation is the one on top.
        return settings.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Walks the tree depth first and appends each TextView's text followed by '|', in child order:
     * a row holding the texts Sound and On gives "Sound|On|". Views without text add nothing, but
     * their children are still walked.
     */
    static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** A settings row takes its taps on its inner layout; other views take them themselves. */
    private static void tap(View view) {
        View target = view;
        if (view instanceof SettingsLayout) {
            // Prefers mainLayout and falls back to clickContainer; a row with neither leaves the
            // target null, and performClick then throws.
            target = view.findViewById(R.id.mainLayout) != null ? view.findViewById(R.id.mainLayout) : view.findViewById(R.id.clickContainer);
        }
        target.performClick();
        idle();
    }

    /** The settings row (built from code) that shows the text. */
    private static View row(View root, String text) {
        // The trailing '|' makes the row's first text equal the label exactly, so Truck would not
        // match a row that starts with Trucks.
        return AppStart.find(root, view -> view instanceof SettingsLayout && texts(view).startsWith(text + "|"));
    }

    @Test
    public void toolbarOpensSettingsHomeWhereSoundOpensVolumeAndVibrateAndBackReturns() {
        // Both marked as done before the main activity is built, so it starts in its normal state.
        AppPreferences.setBoolean(app(), AppPreferences.finishedTutorial1, Boolean.TRUE);
        AppPreferences.setBoolean(app(), AppPreferences.newPolicyAccepted, Boolean.TRUE);
        MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        main.findViewById(R.id.toolbarHoverIcon).performClick();
        idle();
        Intent started;
        // Creating the main screen can queue other started activities; this skips them until the
        // settings intent, and throws a NullPointerException if that intent never comes.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!SettingsActivity_.class.getName().equals(started.getComponent().getClassName()));
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class, started).setup().get();
        idle();
        assertTrue(shown(settings) instanceof SettingsHomeFragment);
        // This brand's settings have no parking row.
        assertEquals(View.GONE, settings.findViewById(R.id.parking).getVisibility());

        tap(settings.findViewById(R.id.soundChannel));
        assertTrue(shown(settings) instanceof VolumeAndVibrateFragment);
        // Clicked directly and not through tap; the preference must already be written when
        // performClick returns, since no idle follows.
        settings.findViewById(R.id.settingVibrateLong).performClick();
        assertTrue(AppPreferences.getBoolean(app(), AppPreferences.signalVibrateLong));
        // The sound delay, switched on, shows its slider with the delay in seconds.
        tap(settings.findViewById(R.id.soundDelaySetting));
        View delay = settings.findViewById(R.id.soundDelaySlider);
        assertEquals(View.VISIBLE, delay.getVisibility());
        // (?s) lets the dot match line breaks, so any digit anywhere in the slider's texts passes;
        // the collected texts are the failure message.
        assertTrue(texts(delay), texts(delay).matches("(?s).*\\d.*"));

        // Back pops the fragment back stack to the home screen.
        settings.onBackPressed();
        idle();
        assertTrue(shown(settings) instanceof SettingsHomeFragment);

        // Auto start lists its Bluetooth and motion entries by name; Bluetooth opens its screen.
        tap(settings.findViewById(R.id.autoStart));
        TextView bluetooth = settings.findViewById(R.id.autoStartBluetooth);
        assertTrue(bluetooth.getText().length() > 0 && ((TextView) settings.findViewById(R.id.autoStartMotion)).getText().length() > 0);
        tap(bluetooth);
        assertTrue(shown(settings) instanceof BluetoothAutoStartFragment);
    }

    /** Screen id, the row tapped (a view id, or the text a row built from code shows), the preference and its new value. */
    private static final Object[][] SCREENS = {
            {0, R.id.startupSoundSetting, "pref_startup_sound", true},
            {1, R.id.navigationDirections, "pref_enable_navigation_directions", false},
            {2, R.id.autoNightMode, "pref_automatic_nightmode", false},
            {3, R.id.toggleAutoClose5Min, "pref_auto_close", false},
            {4, R.id.toggleAutoStart, "pref_auto_start_bluetooth", false},
            {5, R.id.toggleAutoStart, "pref_motion_auto_start", true},
            {6, R.id.confirmExitSetting, "pref_confirm_exit", false},
            {7, "Deutsch", "pref_force_locale", "de"},
            {10, R.id.switchTrailer, "pref_vehicle_trailer", true},
            {11, R.id.signalWhenNearing, "pref_signal_flitser", false},
            {12, R.id.signalOnlyWhenTooFast, "pref_signal_paal_when_too_fast", true},
            {13, R.id.signalWhenNearing, "pref_signal_traject", false},
            {14, R.id.signalWhenNearing, "pref_filemeldingen_enabled", false},
            {15, R.string.closed_lanes, "pref_cits_lane_closed_enabled", false},
            {16, R.id.signalWhenNearing, "pref_flister_enabled", false},
            {17, R.id.signalWhenNearing, "pref_fm_pro_hotspots_enabled", true},
            {18, R.id.signalWhenNearing, "pref_signal_dangerzone", false},
            {19, R.id.enableFcdToggle, "pref_fcd_enabled", false},
            {21, R.id.SETTINGS_SOCIAL_MEDIA_BLOCKER, "pref_block_socialmedia", false},
            {22, R.id.overlay_start_horizontal, "pref_show_overlay_hor", true},
            {23, "Truck", "pref_vehicle_type", "TRUCK"},
            {24, "Testing (acceptance)", "pref_cits_base_url", "TESTING"},
            {25, "PROTECTED", "pref_cits_force_all_vris", "PROTECTED"},
            {27, R.id.textToSpeech, "pref_signal_speech_all", false},
            {28, R.id.hsp, "pref_simulate_call_fix", true},
            {29, R.id.signalWhenNearing, "pref_signal_incident_type_road_works", false},
            {31, R.id.enableTripRegistration, "pref_tripregistration_enabled", true},
            {32, R.id.audioStreamMedia, "pref_force_media_stream", true},
            {33, R.id.forceSpeaker, "pref_force_speaker", true},
            {34, R.string.parking_4411_notification_interval_30, "parking_active_session_notification_interval", 30L},
            {35, R.id.staticModeSettings, "pref_static_mode", true},
            {37, R.id.signalWhenNearing, "pref_railway_crossings_enabled", false},
            {38, R.id.signalWhenNearing, "pref_bridge_openings_enabled", false},
            {39, R.id.signalWhenNearing, "pref_slowing_down_traffic_enabled", false},
            {40, R.id.signalWhenNearing, "pref_weefvak_rotterdam_enabled", false},
    };

    @Test
    public void eachScreenOfTheFactoryChangesItsPreference() {
        // Preferences are not cleared between iterations, but every entry uses a distinct key, so
        // one screen's tap cannot change another entry's expected value.
        for (Object[] screen : SCREENS) {
            SettingsActivity_ settings = open((Integer) screen[0]);
            View content = settings.findViewById(R.id.fragmentContainer);
            View view;
            if (screen[1] instanceof String) {
                view = row(content, (String) screen[1]);
            } else if (settings.getResources().getResourceTypeName((Integer) screen[1]).equals("id")) {
                view = settings.findViewById((Integer) screen[1]);
            } else {
                view = row(content, settings.getString((Integer) screen[1]));
            }
            // Compared as boxed Integers; for String entries this is always false.
            if (screen[1].equals(R.id.staticModeSettings)) {
                // Its switch takes the tap.
                view = ((nl.talririx.views.settings.SettingsNormalLayout) view).switchOnOff;
            }
            tap(view);
            // Read from the raw default preference map, so a key that was never written gives null
            // and the test fails.
            assertEquals("screen " + screen[0], screen[3], PreferenceManager.getDefaultSharedPreferences(app()).getAll().get((String) screen[2]));
        }
    }

    @Test
    public void factoryFallsBackToTheHomeScreenAndGivesTimingScreensTheirAlert() {
        // -1, ids missing from the factory's table (26, 30) and one past its end (41) all give the
        // home fragment.
        for (int position : new int[]{-1, 26, 30, 41}) {
            assertTrue(SettingsFragmentFactory.createSettingsFragment(position) instanceof SettingsHomeFragment);
        }
        // The two-argument form with the alert screen id 13 gives the timing fragment rather than
        // the alert screen itself.
        assertTrue(SettingsFragmentFactory.createSettingsFragment(0, 13) instanceof WhenSettingsFragmentGenerated);

        // The timing row of an alert screen opens that alert's timing screen.
        SettingsActivity_ settings = open(13);
        tap(settings.findViewById(R.id.when));
        assertTrue(shown(settings) instanceof WhenSettingsFragmentGenerated);
    }

    @Test
    public void screensThatOpenDialogsListsAndOtherApps() {
        SettingsActivity_ settings = open(4);
        settings.findViewById(R.id.selectDevicesButton).performClick();
        // The latest dialog Robolectric recorded must be the device picker.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BluetoothDevicesDialog);

        settings = open(20);
        settings.findViewById(R.id.rightOfInspection).performClick();
        // A SENDTO intent shows the row hands off to another app rather than to a screen of this
        // one.
        assertEquals(Intent.ACTION_SENDTO, next().getAction());

        settings = open(36);
        settings.findViewById(R.id.connectCalendar).performClick();
        // Robolectric records the permission request instead of showing a prompt; the first
        // permission requested must be calendar read.
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);

        // The speed-cam screen lists the muted speed cams; none are muted yet.
        settings = open(12);
        tap(settings.findViewById(R.id.overviewMutedSpeedCams));
        Intent list = next();
        assertEquals(SettingsFlitspaalActivity_.class.getName(), list.getComponent().getClassName());
        // The captured intent is built into the list activity, so its empty-state text can be
        // checked.
        Activity muted = Robolectric.buildActivity(SettingsFlitspaalActivity_.class, list).setup().get();
        assertEquals(muted.getString(R.string.screen_settings_speedcam_none_muted), ((TextView) muted.findViewById(R.id.flitspalenOverlay)).getText().toString());
    }

    private static Intent next() {
        // Idles first so a click posted to the looper has already started its activity; returns
        // null when nothing was started, and callers then fail on getComponent or getAction.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aboutSharesRatesAndOpensPrivacyFaqAndLicencesThenBackGoesToTheMainScreen() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        tap(about.findViewById(R.id.shareApp));
        Intent share = next();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Pairs of button id and the string resource holding the address that button must open.
        int[][] pages = {{R.id.rateApp, R.string.url_play_store_app}, {R.id.privacyPolicy, R.string.url_privacy_policy},
                {R.id.faq, R.string.url_faq}, {R.id.licenses, R.string.url_licenses}};
        for (int[] page : pages) {
            tap(about.findViewById(page[0]));
            assertEquals(about.getString(page[1]), next().getDataString());
        }
        // Instagram opens the brand's account page by its handle.
        tap(about.findViewById(R.id.instagram));
        // The pattern only requires a lower-case handle of letters, digits, dots and underscores
        // after the account path on the local server.
        assertTrue(next().getDataString().matches("http://127\\.0\\.0\\.1:8765/instagram/[a-z0-9._]+"));
        about.onBackPressed();
        // Back must both start the main screen and finish the about screen.
        assertEquals(MainDrawerActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(about.isFinishing());
    }

    @Test
    public void statisticsWithoutAccountOfferLoginAndRegister() {
        // A fresh Robolectric app has no signed-in account, so the login and register buttons are
        // the ones shown.
        Activity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        idle();
        statistics.findViewById(R.id.statisticsLoginBtn).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        statistics.findViewById(R.id.statisticsRegisterBtn).performClick();
        assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void webPageLoadsItsAddressAndKeepsLinksInside() {
        String url = "http://127.0.0.1:8765/lba-img/";
        // Only the address is checked; the other arguments fill the rest of the intent the
        // activity reads.
        Intent intent = WebviewActivity.createIntent(app(), url, "Title", "Subtitle", "id", "name", "pin", "52.1,4.5", 1, "voorgrond", false);
        Activity page = Robolectric.buildActivity(WebviewActivity_.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wvContent);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Calling the page's own client directly stands for a link tap; the new last-loaded
        // address shows the link opened in the same view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "next");
        assertEquals(url + "next", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void advancedScreenOpensSpeedCamManagementAndTodaysSpeedTrapHistory() throws Exception {
        LocalServer.start();
        // Someone reports a speed trap on the A4 today, through the app's own sender.
        ReportSender sender = new ReportSender();
        sender.appContext = app();
        sender.dataStore = SharedWebserviceClient.getInstance(app());
        assertEquals(1, sender.reportSpeedCamera("A4", "10.0", 1));

        SettingsActivity_ settings = open(6);
        tap(settings.findViewById(R.id.settingsScreen8));
        assertTrue(shown(settings) instanceof SpeedCamManageFragment);
        settings.findViewById(R.id.newButton).performClick();
        assertEquals(SpeedcamManagementActivity_.class.getName(), next().getComponent().getClassName());

        // Back returns to the advanced screen, so the history row can be tapped.
        settings.onBackPressed();
        idle();
        tap(settings.findViewById(R.id.settingsScreen9));
        assertTrue(shown(settings) instanceof SpeedTrapHistoryFragment);
        RecyclerView list = settings.findViewById(R.id.speedTrapList);
        // The history loads from the server asynchronously: polls at most 200 times, about 60 s of
        // looper time and 5 s of real time, until the adapter has items.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            idle();
            Thread.sleep(25);
        }
        // Measured and laid out by hand at 480 by 2000 px so the RecyclerView creates its child
        // views; without this the list has no children and texts returns an empty string.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first text in the list must be exactly the one-speed-trap string, followed by the
        // separator.
        assertTrue(texts(list), texts(list).startsWith(settings.getString(R.string.flitshistorie_1_speed_trap_on) + "|"));
    }
}
