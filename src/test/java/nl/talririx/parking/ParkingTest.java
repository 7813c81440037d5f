package nl.talririx.parking;

import android.content.Context;
import android.os.Looper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

/** Parking 4411 against the local server through the app's own service and client. Methods run in name order. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ParkingTest {

    private static <T> T await(AtomicReference<T> result) {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

    /** The 4411 sign-in page the login screen shows, filled in as the user does; returns the redirect it sends the browser to. */
    private static String signIn(String page) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(page).openConnection();
        http.setInstanceFollowRedirects(false);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.getOutputStream().write("username=demo%404411.example&password=demo4411".getBytes(StandardCharsets.UTF_8));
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
        nl.talririx.fmcore.service.connection.ConnectionBuses.getInternetConnectionBus().subscribe(state -> {
            if (state == nl.talririx.fmcore.service.connection.ConnectionState.INTERNET) online.set(true);
        });
        nl.talririx.AppStart app = new nl.talririx.AppStart().launch(new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER), 1, false);
        app.awaitActivity();
        await(online);
        Context context = RuntimeEnvironment.getApplication();
        Parking4411Service service = Parking4411Service.Companion.getInstance(context);
        for (int i = 0; i < 100 && !service.isStarted(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(service.isStarted());
        // The loader's first report can come before the parking service listens; its next report (every 30 s) is
        // posted here rather than waited for.
        nl.talririx.fmcore.service.connection.ConnectionBuses.getInternetConnectionBus().post(nl.talririx.fmcore.service.connection.ConnectionState.INTERNET);
        shadowOf(Looper.getMainLooper()).idle();
        // Onboarding: the slides' enable button, then register on the 4411 page the screen shows; the app picks the
        // customer and its only plate and ends on the set-up screen.
        ParkingOnboardingActivity onboarding = Robolectric.buildActivity(ParkingOnboardingActivity.class, new android.content.Intent("whatsnew_default")).setup().get();
        onboarding.findViewById(R.id.whatsNewContinueButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        onboarding.findViewById(R.id.registerTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) onboarding.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.contains("ui=register"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signIn(page)));
        AtomicReference<Boolean> setUp = new AtomicReference<>();
        for (int i = 0; i < 200 && setUp.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (onboarding.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof WhatsNewSignInFragment) setUp.set(true);
            Thread.sleep(25);
        }
        assertNotNull("set-up screen not reached", setUp.get());
        assertTrue(Parking4411Api.INSTANCE.isUserLoggedIn(context));
        assertEquals("1ABC123", LicensePlates.loadLicensePlate(context));

        AtomicReference<Parking4411Customer> customer = new AtomicReference<>();
        service.selectCustomer(c -> { customer.set(c); return Unit.INSTANCE; });
        assertEquals("4411001", await(customer).getNumber());

        AtomicReference<Parking4411Result<List<Parking4411LicensePlate>>> plates = new AtomicReference<>();
        Parking4411Api.INSTANCE.getLicensePlatesForCustomer(context, customer.get(), r -> { plates.set(r); return Unit.INSTANCE; });
        Parking4411LicensePlate plate = await(plates).content.get(0);
        assertEquals("1ABC123", plate.getNumber());

        AtomicReference<Parking4411Result<Parking4411Location>> zone = new AtomicReference<>();
        Parking4411Api.INSTANCE.getParkingLocationDetailsFromCode(context, "1010", r -> { zone.set(r); return Unit.INSTANCE; });
        Parking4411Location location = await(zone).content;
        assertNotNull(location);

        // The running session is polled from the server at once: wait for that refresh as the user watches it run.
        java.util.concurrent.atomic.AtomicInteger updates = new java.util.concurrent.atomic.AtomicInteger();
        nl.talririx.services.parking.Parking4411BusKt.getBus4411Update().subscribe(update -> {
            if (update.getActiveParkingSession() != null) updates.incrementAndGet();
        });
        // Started as the zone screen does.
        AtomicReference<nl.talririx.models.types.ActionResult> started = new AtomicReference<>();
        service.startParkingSessionFM(context, true, location.getCode(), null, plate, location, result -> { started.set(result); return Unit.INSTANCE; });
        assertEquals(nl.talririx.models.types.ActionResult.ACTION_SUCCESS, await(started));

        Parking4411Session running = service.getActiveParkingSession();
        assertNotNull(running);
        assertNull(running.getTimeStop());
        assertEquals("1ABC123", running.getDetails().getLicensePlate());
        // The parking screen shows the running session's time, counted from its start.
        TextView time = Robolectric.buildActivity(Parking4411Activity.class).setup().get().findViewById(R.id.activeParkingSessionTime);
        for (int i = 0; i < 100 && time.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:0\\d:\\d\\d"));

        for (int i = 0; i < 200 && updates.get() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertEquals(2, updates.get());
        assertEquals(running.getId(), service.getActiveParkingSession().getId());

        // A second session while one runs is refused without asking the server.
        AtomicReference<Boolean> second = new AtomicReference<>();
        service.startParkingSession(location.getCode(), customer.get(), plate, location, ok -> { second.set(ok); return Unit.INSTANCE; });
        assertFalse(second.get());

        // The app closes with the session running: a reminder repeats every hour (the default interval).
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        app.services.get(0).onDestroy();
        boolean reminder = false;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            android.content.Intent fired = shadowOf(alarm.operation).getSavedIntent();
            reminder |= alarm.getIntervalMs() == 60 * 60_000L && fired.getStringExtra("extra_notification_description").contains("1ABC123");
        }
        assertTrue("no reminder scheduled", reminder);

        AtomicReference<Parking4411Session> stopped = new AtomicReference<>();
        service.stopCurrentParkingSession((ok, session) -> { assertTrue(ok); stopped.set(session); return Unit.INSTANCE; });
        assertNotNull(await(stopped).getTimeStop());
        assertNull(service.getActiveParkingSession());

        AtomicReference<Parking4411Result<List<Parking4411Session>>> history = new AtomicReference<>();
        Parking4411Api.INSTANCE.getAllRecentSessions(context, 1, r -> { history.set(r); return Unit.INSTANCE; });
        assertEquals(running.getId(), await(history).content.get(0).getId());
    }

    @Test
    public void b_zoneByPositionInsideAndOutsideAndInvalidCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<Parking4411Result<List<Parking4411Location>>> inside = new AtomicReference<>();
        Parking4411Api.INSTANCE.getParkingLocationsInArea(context, 50.8450, 4.3530, 500f, 10, r -> { inside.set(r); return Unit.INSTANCE; });
        assertFalse(await(inside).content.isEmpty());
        assertEquals("Brussel", inside.get().content.get(0).getCity());

        AtomicReference<Parking4411Result<List<Parking4411Location>>> outside = new AtomicReference<>();
        Parking4411Api.INSTANCE.getParkingLocationsInArea(context, 49.5, 5.9, 100f, 10, r -> { outside.set(r); return Unit.INSTANCE; });
        assertTrue(await(outside).content == null || outside.get().content.isEmpty());

        AtomicReference<Boolean> valid = new AtomicReference<>();
        Parking4411Api.INSTANCE.isValidParkingCode(context, "1010", ok -> { valid.set(ok); return Unit.INSTANCE; });
        assertTrue(await(valid));
        AtomicReference<Boolean> invalid = new AtomicReference<>();
        Parking4411Api.INSTANCE.isValidParkingCode(context, "9999", ok -> { invalid.set(ok); return Unit.INSTANCE; });
        assertFalse(await(invalid));
    }

    @Test
    public void c_manualCodeThatIsNoZoneShowsIncorrectCode() throws Exception {
        LocalServer.start();
        Parking4411Activity activity = Robolectric.buildActivity(Parking4411Activity.class).setup().get();
        Parking4411Activity.openManualFragment(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.editParkingCodeEt)).setText("9999");
        View error = activity.findViewById(R.id.parkingZoneErrorTv);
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
    public void d_sessionTimeCountsHoursMinutesSecondsFromTheStartAndZerosForAStartAhead() {
        AtomicReference<String> running = new AtomicReference<>();
        CountdownTimer timer = new CountdownTimer();
        timer.start(new Date(System.currentTimeMillis() - 3_725_000L), (h, m, s) -> { running.set(h + ":" + m + ":" + s); return Unit.INSTANCE; });
        assertTrue(await(running), running.get().matches("01:02:0[5-9]"));
        AtomicReference<String> ahead = new AtomicReference<>();
        timer.start(new Date(System.currentTimeMillis() + 60_000L), (h, m, s) -> { ahead.set(h + ":" + m + ":" + s); return Unit.INSTANCE; });
        assertEquals("00:00:00", await(ahead));
        timer.stop();
    }
}
