/*
 * Drives the parking feature end to end under Robolectric against a local server: tests sign in
 * through the onboarding or drawer screens, start, watch and stop sessions, query zones, and check
 * the reminder alarm and its notification. Kotlin callbacks fill an AtomicReference, and await
 * spins the main looper until it is set; views and fragments are polled the same way. signIn posts
 * demo credentials to the 4411 page and hands back its redirect, which is passed to the WebView
 * client as if the browser followed it. parkFromTheDrawer and parkingFromTheDrawer build the
 * shared path that the e and f tests start from.
 */
package nl.talririx.parking;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import be.landeto.touringmobilis.R;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import kotlin.Unit;
import nl.talririx.AppStart;
import nl.talririx.FreshAppRunner;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.parking.touring.Parking4411ActivityOld;
import nl.talririx.controllers.fragments.parking.connect.LicensePlateListFragment;
import nl.talririx.controllers.fragments.parking.connect.ParkingSessionDetailsFragment;
import nl.talririx.main.MainScreenTest;
import nl.talririx.util.AppPreferences;
import nl.talririx.controllers.activities.parking.Parking4411Activity;
import nl.talririx.controllers.activities.parking.onboarding.ParkingOnboardingActivity;
import nl.talririx.controllers.fragments.parking.walkthrough.WhatsNewSignInFragment;
import nl.talririx.licenseplate.LicensePlates;
import nl.talririx.managers.countdown.CountdownTimer;
import localserver.LocalServer;
import nl.talririx.models.data.parking.Parking4411Result;
import nl.talririx.services.parking.Parking4411Api;
import nl.talririx.services.parking.Parking4411Service;
import nl.talririx.services.parking.model.common.Parking4411Customer;
import nl.talririx.services.parking.model.common.Parking4411LicensePlate;
import nl.talririx.services.parking.model.common.Parking4411Location;
import nl.talririx.services.parking.model.common.Parking4411Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parking 4411 against the local server through the app's own service and client. Methods run in name order, each as a new process. */
@RunWith(FreshAppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ParkingTest {

    /**
     * Up to 200 rounds, each advancing the main looper by 50 ms and sleeping 25 ms of real time,
     * about 10 s of looper time in all before failing with "no answer". Only null keeps it
     * waiting, so a delivered false or an empty result ends the wait at once.
     */
    private static <T> T await(AtomicReference<T> result) {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            // idleFor advances the paused looper clock, so posted and delayed main-thread work
            // such as callbacks and timers runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives network threads time to answer; an interrupt is rethrown
            // unchecked so the helper needs no throws clause.
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

    /** The 4411 sign-in page the login screen shows, filled in as the user does; returns the redirect it sends the browser to. */
    private static String signIn(String page) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the Location header, the URL the app is sent to after
        // login, can be read instead of being loaded.
        http.setInstanceFollowRedirects(false);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // The body is form-encoded, which is why the at sign in the user name appears
        // percent-encoded.
        http.getOutputStream().write("username=demo%404411.example&password=demo4411".getBytes(StandardCharsets.UTF_8));
        // Reading a header sends the request; with no Location header this is null and the
        // assertion fails with the page URL as its message.
        String location = http.getHeaderField("Location");
        http.disconnect();
        assertNotNull(page, location);
        return location;
    }

    @Test
    public void a_logInPickCustomerAndPlateStartSeeAndStopSession() throws Exception {
        // The app starts as from the launcher, which starts its services (parking among them) and
        // reports the internet state once its data loader has run.
        AtomicReference<Boolean> online = new AtomicReference<>();
        // Subscribed before launch so the loader's first report cannot be missed; states other
        // than INTERNET leave online null and await keeps waiting.
        nl.talririx.fmcore.service.connection.ConnectionBuses.getInternetConnectionBus().subscribe(state -> {
            if (state == nl.talririx.fmcore.service.connection.ConnectionState.INTERNET) online.set(true);
        });
        nl.talririx.AppStart app = new nl.talririx.AppStart().launch(new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER), 1, false);
        app.awaitActivity();
        await(online);
        Context context = RuntimeEnvironment.getApplication();
        Parking4411Service service = Parking4411Service.Companion.getInstance(context);
        // Up to 100 rounds of 50 ms looper time plus 25 ms real time until the parking service
        // reports itself started.
        for (int i = 0; i < 100 && !service.isStarted(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(service.isStarted());
        // The loader's first report can come before the parking service listens; its next report (every 30 s) is
        // posted here rather than waited for.
        nl.talririx.fmcore.service.connection.ConnectionBuses.getInternetConnectionBus().post(nl.talririx.fmcore.service.connection.ConnectionState.INTERNET);
        // Runs the posted bus delivery on the main thread before onboarding starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Onboarding: the slides' enable button, then register on the 4411 page the screen shows; the app picks the
        // customer and its only plate and ends on the set-up screen.
        ParkingOnboardingActivity onboarding = Robolectric.buildActivity(ParkingOnboardingActivity.class, new android.content.Intent("whatsnew_default")).setup().get();
        onboarding.findViewById(R.id.whatsNewContinueButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        onboarding.findViewById(R.id.registerTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment in fragmentContainer has a WebView as its view; the last URL it loaded is
        // the page the user would fill in.
        WebView web = (WebView) onboarding.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.contains("ui=register"));
        // Passing the redirect to shouldOverrideUrlLoading stands in for the browser navigating
        // there; true means the app took over the URL and goes on with its own login.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signIn(page)));
        AtomicReference<Boolean> setUp = new AtomicReference<>();
        for (int i = 0; i < 200 && setUp.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Success is seen only when WhatsNewSignInFragment is the shown fragment; any other
            // fragment keeps the loop going.
            if (onboarding.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof WhatsNewSignInFragment) setUp.set(true);
            Thread.sleep(25);
        }
        assertNotNull("set-up screen not reached", setUp.get());
        assertTrue(Parking4411Api.INSTANCE.isUserLoggedIn(context));
        assertEquals("1ABC123", LicensePlates.loadLicensePlate(context));

        AtomicReference<Parking4411Customer> customer = new AtomicReference<>();
        service.selectCustomer(c -> { customer.set(c); return Unit.INSTANCE; });
        // selectCustomer reports through its callback, so await blocks until a customer arrives.
        assertEquals("4411001", await(customer).getNumber());

        AtomicReference<Parking4411Result<List<Parking4411LicensePlate>>> plates = new AtomicReference<>();
        Parking4411Api.INSTANCE.getLicensePlatesForCustomer(context, customer.get(), r -> { plates.set(r); return Unit.INSTANCE; });
        // The first plate of the customer's list is the one used for the session.
        Parking4411LicensePlate plate = await(plates).content.get(0);
        assertEquals("1ABC123", plate.getNumber());

        AtomicReference<Parking4411Result<Parking4411Location>> zone = new AtomicReference<>();
        // Zone code 1010 is resolved to its full location, which the start call needs.
        Parking4411Api.INSTANCE.getParkingLocationDetailsFromCode(context, "1010", r -> { zone.set(r); return Unit.INSTANCE; });
        Parking4411Location location = await(zone).content;
        assertNotNull(location);

        // The running session is polled from the server at once: wait for that refresh as the user watches it run.
        java.util.concurrent.atomic.AtomicInteger updates = new java.util.concurrent.atomic.AtomicInteger();
        // Only updates that carry an active session are counted, so updates without one do not
        // move the counter.
        nl.talririx.services.parking.Parking4411BusKt.getBus4411Update().subscribe(update -> {
            if (update.getActiveParkingSession() != null) updates.incrementAndGet();
        });
        // Started as the zone screen does.
        AtomicReference<nl.talririx.models.types.ActionResult> started = new AtomicReference<>();
        // The outcome is an ActionResult delivered through the callback, awaited like the other
        // server calls.
        service.startParkingSessionFM(context, true, location.getCode(), null, plate, location, result -> { started.set(result); return Unit.INSTANCE; });
        assertEquals(nl.talririx.models.types.ActionResult.ACTION_SUCCESS, await(started));

        Parking4411Session running = service.getActiveParkingSession();
        assertNotNull(running);
        // A null stop time marks the session as still running.
        assertNull(running.getTimeStop());
        assertEquals("1ABC123", running.getDetails().getLicensePlate());
        // The parking screen shows the running session's time, counted from its start.
        TextView time = Robolectric.buildActivity(Parking4411Activity.class).setup().get().findViewById(R.id.activeParkingSessionTime);
        // Polls until the time view has any text, up to 100 rounds.
        for (int i = 0; i < 100 && time.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // The pattern allows only elapsed times under ten minutes, for example "00:00:07".
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:0\\d:\\d\\d"));

        // Stops as soon as two session-carrying updates are counted; asserting exactly two checks
        // that no further one arrived in that last round, and the following check requires the
        // refresh to keep the same session id.
        for (int i = 0; i < 200 && updates.get() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertEquals(2, updates.get());
        assertEquals(running.getId(), service.getActiveParkingSession().getId());

        // A second session while one runs is refused without asking the server.
        AtomicReference<Boolean> second = new AtomicReference<>();
        service.startParkingSession(location.getCode(), customer.get(), plate, location, ok -> { second.set(ok); return Unit.INSTANCE; });
        // Read without await, so the refusal must come back synchronously inside the call; a null
        // here would fail on unboxing.
        assertFalse(second.get());

        // The app closes with the session running: a reminder repeats every hour (the default interval).
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Destroying the first service stands in for the app closing, which is when the reminder
        // is expected to be scheduled.
        app.services.get(0).onDestroy();
        boolean reminder = false;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            android.content.Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // 60 * 60_000 ms is 3,600,000 ms, one hour; with |= a single alarm with that interval
            // whose intent description names the plate is enough.
            reminder |= alarm.getIntervalMs() == 60 * 60_000L && fired.getStringExtra("extra_notification_description").contains("1ABC123");
        }
        assertTrue("no reminder scheduled", reminder);

        AtomicReference<Parking4411Session> stopped = new AtomicReference<>();
        // The assertion inside the callback also fails the test if the server reports the stop as
        // unsuccessful.
        service.stopCurrentParkingSession((ok, session) -> { assertTrue(ok); stopped.set(session); return Unit.INSTANCE; });
        assertNotNull(await(stopped).getTimeStop());
        // After the stop the service holds no active session.
        assertNull(service.getActiveParkingSession());

        AtomicReference<Parking4411Result<List<Parking4411Session>>> history = new AtomicReference<>();
        Parking4411Api.INSTANCE.getAllRecentSessions(context, 1, r -> { history.set(r); return Unit.INSTANCE; });
        // The stopped session must come first in the recent history, matched by id.
        assertEquals(running.getId(), await(history).content.get(0).getId());
    }

    @Test
    public void b_zoneByPositionInsideAndOutsideAndInvalidCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<Parking4411Result<List<Parking4411Location>>> inside = new AtomicReference<>();
        // The first point must yield at least one zone, and its first zone must report the city
        // "Brussel".
        Parking4411Api.INSTANCE.getParkingLocationsInArea(context, 50.8450, 4.3530, 500f, 10, r -> { inside.set(r); return Unit.INSTANCE; });
        assertFalse(await(inside).content.isEmpty());
        assertEquals("Brussel", inside.get().content.get(0).getCity());

        AtomicReference<Parking4411Result<List<Parking4411Location>>> outside = new AtomicReference<>();
        Parking4411Api.INSTANCE.getParkingLocationsInArea(context, 49.5, 5.9, 100f, 10, r -> { outside.set(r); return Unit.INSTANCE; });
        // For the second point both a null and an empty list count as no zones.
        assertTrue(await(outside).content == null || outside.get().content.isEmpty());

        AtomicReference<Boolean> valid = new AtomicReference<>();
        // 1010 is the zone code started in the first test and must be accepted; 9999 must be
        // rejected.
        Parking4411Api.INSTANCE.isValidParkingCode(context, "1010", ok -> { valid.set(ok); return Unit.INSTANCE; });
        assertTrue(await(valid));
        AtomicReference<Boolean> invalid = new AtomicReference<>();
        Parking4411Api.INSTANCE.isValidParkingCode(context, "9999", ok -> { invalid.set(ok); return Unit.INSTANCE; });
        assertFalse(await(invalid));
    }

    @Test
    public void c_manualCodeThatIsNoZoneShowsIncorrectCode() throws Exception {
        // The server is started here, before the screen is built, so the lookup the button
        // triggers gets an answer.
        LocalServer.start();
        Parking4411Activity activity = Robolectric.buildActivity(Parking4411Activity.class).setup().get();
        Parking4411Activity.openManualFragment(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.editParkingCodeEt)).setText("9999");
        View error = activity.findViewById(R.id.parkingZoneErrorTv);
        // The error must be hidden before the click, so its later visibility can only come from
        // the lookup of 9999.
        assertTrue(error.getVisibility() != View.VISIBLE);
        activity.findViewById(R.id.retrieveParkingZoneButton).performClick();
        AtomicReference<Boolean> shown = new AtomicReference<>();
        for (int i = 0; i < 200 && shown.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (error.getVisibility() == View.VISIBLE) shown.set(true);
            Thread.sleep(25);
        }
        assertNotNull("incorrect-code error not shown", shown.get());
    }

    @Test
    public void c_closedParkingScreenNoLongerFollowsParkingUpdates() throws Exception {
        // Sorted by name, this test runs before c_manualCode because "closed" precedes "manual".
        org.robolectric.android.controller.ActivityController<Parking4411Activity> screen = Robolectric.buildActivity(Parking4411Activity.class).setup();
        View search = screen.get().findViewById(R.id.searchButton);
        // The view reference outlives its screen; forcing it visible afterwards means only a hide
        // done by the destroyed screen could change it.
        screen.pause().stop().destroy();
        search.setVisibility(View.VISIBLE);
        // A sign-out posts a parking update, which the closed screen must no longer act on.
        AtomicReference<Boolean> signedOut = new AtomicReference<>();
        // signedOut is set whatever the outcome, since only the update that the sign-out posts
        // matters here.
        Parking4411Service.Companion.getInstance(RuntimeEnvironment.getApplication()).logoutCurrentUser(ok -> { signedOut.set(true); return Unit.INSTANCE; });
        await(signedOut);
        // Runs any posted update on the main thread before the visibility check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.getVisibility());
    }

    @Test
    public void d_sessionTimeCountsHoursMinutesSecondsFromTheStartAndZerosForAStartAhead() {
        AtomicReference<String> running = new AtomicReference<>();
        CountdownTimer timer = new CountdownTimer();
        // 3,725,000 ms back is 1 h 2 min 5 s, so "01:02:05" is expected; the 5 to 9 range allows a
        // few seconds of test delay.
        timer.start(new Date(System.currentTimeMillis() - 3_725_000L), (h, m, s) -> { running.set(h + ":" + m + ":" + s); return Unit.INSTANCE; });
        assertTrue(await(running), running.get().matches("01:02:0[5-9]"));
        AtomicReference<String> ahead = new AtomicReference<>();
        // The same timer is restarted with a start one minute ahead; the time shown must be all
        // zeros rather than a negative count.
        timer.start(new Date(System.currentTimeMillis() + 60_000L), (h, m, s) -> { ahead.set(h + ":" + m + ":" + s); return Unit.INSTANCE; });
        assertEquals("00:00:00", await(ahead));
        timer.stop();
    }

    private static Fragment shown(Activity screen) {
        // The cast assumes the screen is a FragmentActivity; the result is whatever fragment
        // currently fills fragmentContainer.
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Drawer -> Parking: the parking screen this build opens from the menu. */
    private static Activity parkingFromTheDrawer(AppStart app, Activity main) throws Exception {
        // Clicks the drawer row whose text is the parking menu label and takes the next started
        // intent.
        MainScreenTest.clickRow(main.findViewById(R.id.drawerMenuList), main.getString(R.string.menu_parking));
        Intent parking = app.awaitActivity();
        // Walks app.started forward from that intent to the one aimed at Parking4411ActivityOld,
        // skipping any started before it; an intent with no component never matches, and if none
        // matches the index runs past the end with an exception.
        while (!Parking4411ActivityOld.class.getName().equals(parking.getComponent() == null ? null : parking.getComponent().getClassName())) {
            parking = app.started.get(app.started.indexOf(parking) + 1);
        }
        // The intent is then turned into a shown activity through app.show.
        return app.show(parking);
    }

    /**
     * From the launcher, the walkthrough done: drawer -> Parking opens on its map (the config the launch downloaded
     * holds the 4411 proxy setting, else an "outdated version" dialog blocks it); zone 2000 by manual code, signed in
     * on the 4411 page, start for plate 1ABC123. Returns the running app.
     */
    private static AppStart parkFromTheDrawer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both preferences are set before launch so the walkthrough counts as done when the main
        // screen opens.
        AppPreferences.setBoolean(context, AppPreferences.finishedTutorial1, true);
        AppPreferences.setBoolean(context, AppPreferences.newPolicyAccepted, true);
        AppStart app = new AppStart().launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 1, false);
        // Up to 20 awaitActivity calls, until at least one screen has been started.
        for (int i = 0; i < 20 && app.started.isEmpty(); i++) app.awaitActivity();
        Activity main = app.show(app.started.get(0));
        Activity parking = parkingFromTheDrawer(app, main);
        // Checked right after the parking screen opens, before the dialog that the manual flow
        // raises later.
        assertNull(ShadowDialog.getLatestDialog());
        parking.findViewById(R.id.manualParkingButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) parking.findViewById(R.id.MANUAL_LOCATION_INPUT_TEXT)).setText("2000");
        parking.findViewById(R.id.PARKING_4411_NEXT_BUTTON).performClick();
        // Waits for the dialog that the next button raises, then accepts it with its positive
        // button.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) app.awaitActivity();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) shown(parking).getView();
        // The same sign-in as in onboarding, this time against the page the parking screen's
        // WebView loaded.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signIn(shadowOf(web).getLastLoadedUrl())));
        // Polls until the plate list fragment replaces the sign-in page.
        for (int i = 0; i < 200 && !(shown(parking) instanceof LicensePlateListFragment); i++) app.awaitActivity();
        RecyclerView plates = (RecyclerView) shown(parking).getView();
        // A RecyclerView has no child rows until it is measured and laid out; the exact 480 by
        // 2000 size leaves room for several rows.
        plates.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        plates.layout(0, 0, 480, 2000);
        // The second laid-out child must hold the plate; clicking it starts the session.
        View row = plates.getChildAt(1);
        assertTrue(MainScreenTest.texts(row).contains("1ABC123"));
        row.performClick();
        // Once the session has started the parking screen finishes itself, and up to 200 rounds
        // wait for that.
        for (int i = 0; i < 200 && !parking.isFinishing(); i++) app.awaitActivity();
        assertTrue(parking.isFinishing());
        return app;
    }

    @Test
    public void e_fromTheDrawerASessionStartsByCodeShowsItsDetailsAndStops() throws Exception {
        AppStart app = parkFromTheDrawer();
        Parking4411Service service = Parking4411Service.Companion.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("1ABC123", service.getActiveParkingSession().getDetails().getLicensePlate());

        // Parking again from the drawer shows the running session: zone, plate, and the stop button, which asks first.
        Activity details = parkingFromTheDrawer(app, app.screens.get(1));
        assertTrue(shown(details) instanceof ParkingSessionDetailsFragment);
        // The title view carries the zone code and the streetName view carries the plate.
        assertEquals("2000", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals("1ABC123", ((TextView) details.findViewById(R.id.streetName)).getText().toString());
        details.findViewById(R.id.stopParkingButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && !details.isFinishing(); i++) app.awaitActivity();
        assertTrue(details.isFinishing());
        assertNull(service.getActiveParkingSession());
    }

    @Test
    public void f_theRemindersNotificationOpensTheParkingScreenOnTheRunningSession() throws Exception {
        AppStart app = parkFromTheDrawer();
        Context context = RuntimeEnvironment.getApplication();
        // The app goes to the background and closes with the session running: the hourly reminder fires and its
        // notification is tapped.
        ((BaseActivity) app.screens.get(1)).onPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Service service : app.services) service.onDestroy();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Only hourly alarms are fired, by sending their pending intent directly.
            if (alarm.getIntervalMs() == 60 * 60_000L) alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder is looked up by its notification id, and tapping it sends its content
        // intent.
        Notification reminder = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(34567);
        reminder.contentIntent.send();
        // Tapping opens two screens in turn: first a launcher screen, then the parking screen,
        // which must be Parking4411Activity.
        Activity launcher = app.show(app.awaitActivity());
        Activity parking = app.show(app.awaitActivity());
        assertTrue(parking instanceof Parking4411Activity);
        // Polls until the parking screen's text shows the plate, since the running session arrives
        // after the screen opens.
        for (int i = 0; i < 100 && !MainScreenTest.texts(parking.getWindow().getDecorView()).contains("1ABC123"); i++) app.awaitActivity();
        String shown = MainScreenTest.texts(parking.getWindow().getDecorView());
        // The assertion message is the whole collected text of the screen, which helps when either
        // string is missing.
        assertTrue(shown, shown.contains("ANT-ROOD") && shown.contains("1ABC123"));
    }
}
