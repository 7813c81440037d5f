package nl.talririx.sensing;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import be.landeto.touringmobilis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonParser;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import org.json.JSONObject;

import localserver.LocalServer;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.managers.lba.LbaNotificationCheckerImpl;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.models.bus.NotificationEvent;
import nl.talririx.fmcore.models.bus.NotificationType;
import nl.talririx.navigation.lba.RoadClosureValidator;
import nl.talririx.fmcore.models.bus.RoadBuses;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.managers.usersahead.UsersAheadManager;
import nl.talririx.models.bus.LbaDataBusProvider;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.navigation.lba.LbaLaunchTaskFactory;
import nl.talririx.services.config.GlobalConfigTask;
import nl.talririx.services.lba.LbaDataServiceImpl;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.sun.SunTimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The driving tasks the core service's manager runs (FCD, users ahead, idle close, night mode, LBA), each built and
 * started as AppServiceManager does; their timers' ticks are run by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class SensingTest {

    /**
     * Robolectric's application serves as the Context for every task and as the shadow whose sent
     * broadcasts the idle test inspects.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls at most 200 times, each time moving the paused main looper 50 ms of virtual time and
     * sleeping 10 ms of real time so HTTP threads can progress. On timeout it returns without
     * failing, and the caller's following assertion reports the problem.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Every fix gets 5 m accuracy and 28 m/s, about 100 km/h, so only position, bearing and the
     * caller's millisecond timestamp vary between samples.
     */
    private static Location fix(double lat, double lon, float bearing, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5f);
        location.setBearing(bearing);
        location.setSpeed(28f);
        location.setTime(time);
        return location;
    }

    /** Posts another driver's floating car data, as their phone would. */
    private static void otherDriverAt(double lat, double lon, float bearing) throws Exception {
        // Form body with one JSON sample, where x carries the longitude and y the latitude, the
        // reverse of this method's parameter order.
        String data = "data={\"sid\":\"other\",\"w\":\"A12\",\"i\":[{\"x\":" + lon + ",\"y\":" + lat + ",\"h\":" + bearing + ",\"s\":100}]}";
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765/fcd/nl").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        // Checked here so that a rejected upload fails at its source rather than as a missing
        // users-ahead count later.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void motorwayFixesAreUploadedAsFcdAndTheUsersAheadComeBack() throws Exception {
        LocalServer.start();
        // The launch config sets the sampling intervals (every 5 s, sent every 60 s); the walkthrough was finished.
        GlobalConfigTask config = new GlobalConfigTask(app);
        AtomicBoolean loaded = new AtomicBoolean();
        // The callback flips the flag once the configuration has loaded, and await blocks on it
        // before any logging starts.
        config.attach(() -> loaded.set(true));
        await(loaded::get);
        AppPreferences.setBoolean(app, AppPreferences.finishedTutorial1, true);
        DefaultLocationLogger logger = DefaultLocationLogger.getInstance(app);
        logger.onStart();
        TimerTask tick = logger.createTimerTask();
        tick.run();
        tick.run();
        // This is the buffer's own list, not a copy, so the size checks below see what the logger
        // queues and what it clears after a send.
        List<JSONObject> queued = logger.buffer.pendingData;

        // On the A12 a fix is queued; a repeat of the last fix and one at 0,0 are not.
        NavigationState.setRoadName("A12");
        sample(logger, tick, fix(52.0300, 4.7600, 80f, 5000L));
        assertEquals(1, queued.size());
        // The timestamp 5000 equals the previous fix's, so despite the new position this sample
        // counts as the repeat that is not queued.
        sample(logger, tick, fix(52.0310, 4.7650, 80f, 5000L));
        sample(logger, tick, fix(0, 0, 80f, 6000L));
        assertEquals(1, queued.size());
        // Off the motorways nothing is sent in the first minutes of a session.
        NavigationState.setRoadName("N11");
        sample(logger, tick, fix(52.0320, 4.7700, 80f, 7000L));
        assertEquals(1, queued.size());

        // The minute's batch goes out; the server answers with the drivers ahead on the same road and direction.
        otherDriverAt(52.0700, 4.8700, 80f);
        // Copy-on-write because the bus may deliver from a network thread while await reads the
        // list on the test thread.
        List<Integer> usersAhead = new CopyOnWriteArrayList<>();
        RoadBuses.getBusUsersAhead().subscribe(usersAhead::add);
        NavigationState.setRoadName("A12");
        while (logger.tickCount < 60) tick.run();
        sample(logger, tick, fix(52.0400, 4.7900, 80f, 8000L));
        await(() -> !usersAhead.isEmpty());
        // The only other driver was posted at 52.07, 4.87 with the same 80° bearing, east of this
        // fix, hence a single user ahead.
        assertEquals(List.of(1), usersAhead);
        assertTrue(queued.isEmpty());

        // While the users-ahead view shows, the road service's updates ask the coverage service too.
        UsersAheadManager.INSTANCE.enabled = true;
        // Setting enabled directly puts the manager in the state it has while the users-ahead view
        // shows; alert then requests a second count.
        UsersAheadManager.INSTANCE.alert(app, fix(52.0500, 4.8200, 80f, 9000L), "A12");
        await(() -> usersAhead.size() == 2);
        assertEquals(List.of(1, 1), usersAhead);
        logger.onStop();
    }

    @Test
    public void fcdProjectAlongItsRoadStretchPausesTheRegularFcd() throws Exception {
        LocalServer.start();
        GlobalConfigTask config = new GlobalConfigTask(app);
        AtomicBoolean loaded = new AtomicBoolean();
        config.attach(() -> loaded.set(true));
        await(loaded::get);
        AppPreferences.setBoolean(app, AppPreferences.finishedTutorial1, true);
        DefaultFcdCollectionManager projects = DefaultFcdCollectionManager.create(app);
        DefaultLocationLogger logger = DefaultLocationLogger.getInstance(app);

        // The configured project covers the A12 between Gouda and Woerden.
        projects.updateCollectorsForLocation(fix(52.03194, 4.72206, 80f, 1L));
        assertTrue(logger.paused);
        projects.updateCollectorsForLocation(fix(52.0900, 5.1100, 80f, 2L));
        assertFalse(logger.paused);

        // Started as the core service starts it, the task follows the 50 m fixes; stopped, it leaves the logger be.
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        // The hook is installed before onStart subscribes, so the task's bus subscription runs on
        // the posting thread and the assertions right after each post are valid.
        try {
            projects.onStart();
            LocationBuses.getBus50M().post(fix(52.03194, 4.72206, 80f, 3L));
            assertTrue(logger.paused);
            projects.onStop();
            LocationBuses.getBus50M().post(fix(52.0900, 5.1100, 80f, 4L));
            // Still paused: after onStop the far-away fix no longer reaches the task, so nothing
            // unpauses the logger.
            assertTrue(logger.paused);
        } finally {
            RxJavaHooks.reset();
        }
    }

    /** A fix arrives, then the logger's timer ticks until its next sample. */
    private static void sample(DefaultLocationLogger logger, TimerTask tick, Location fix) {
        // The real-time bus delivers through the main looper, hence the idle before ticking.
        LocationBuses.getRealTimeBus().post(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The do form always runs at least one tick, then stops on the first tickCount with
        // remainder 2 modulo 5, so a count already on such a value is not taken again as the
        // sample point.
        do {
            tick.run();
        } while (logger.tickCount % 5 != 2);
    }

    @Test
    public void idleForFiveMinutesInTheBackgroundClosesTheApp() throws Exception {
        // The shadow LocationManager reports GPS enabled for the monitor.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        DefaultIdleMonitor monitor = new DefaultIdleMonitor(app);
        monitor.onStart();
        TimerTask tick = monitor.createTimerTask();
        String close = app.getString(R.string.intent_close_app);

        // Moved more than 50 m: the idle clock restarts.
        LocationBuses.getBus50M().post(fix(52.0230, 4.6900, 80f, 1L));
        shadowOf(Looper.getMainLooper()).idle();
        // Pushing lastMovedTime back five minutes stands in for five idle minutes; the next fix is
        // 0.001° of latitude, about 111 m, north of the first, beyond 50 m, so the clock restarts
        // and no close is sent.
        monitor.lastMovedTime -= 5 * 60_000;
        LocationBuses.getBus50M().post(fix(52.0240, 4.6900, 80f, 2L));
        shadowOf(Looper.getMainLooper()).idle();
        tick.run();
        assertFalse(broadcast(close));

        // Standing in a traffic jam for five minutes does not close it.
        monitor.lastMovedTime -= 5 * 60_000;
        monitor.hasTrafficJam = true;
        tick.run();
        assertFalse(broadcast(close));

        monitor.lastMovedTime -= 5 * 60_000;
        monitor.hasTrafficJam = false;
        tick.run();
        // Five minutes idle with no jam flagged is the case that sends the close broadcast.
        assertTrue(broadcast(close));
        monitor.onStop();
    }

    private boolean broadcast(String action) {
        // The shadow keeps every intent sent since the test began, and matching is by action only,
        // so a close sent earlier would still count here.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    @Test
    public void nightModeFollowsTheSettingsAndTheSunAtTheLocation() throws Exception {
        List<Boolean> night = new ArrayList<>();
        // Subscribed before the controller starts so the value emitted at onStart is captured as
        // the first entry.
        NightmodeBusProvider.getNightmodeBus().subscribe(night::add);
        DefaultNightModeController controller = DefaultNightModeController.create(app);
        // With automatic mode off, only the force setting drives the mode: false at start, true
        // when forced, false when released.
        AppPreferences.setBoolean(app, AppPreferences.automaticNightmode, false);
        controller.onStart();
        AppPreferences.setBoolean(app, AppPreferences.nightmodeForceActive, true);
        AppPreferences.setBoolean(app, AppPreferences.nightmodeForceActive, false);
        // Preference-change callbacks run on the main looper and reach the bus only once it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false, true, false), night);
        controller.onStop();

        // Automatic mode compares the time with sunrise and sunset at the location: Amsterdam in June and December.
        Location amsterdam = fix(52.37, 4.89, 0f, 0L);
        TimeZone zone = TimeZone.getTimeZone("Europe/Amsterdam");
        Calendar midsummer = Calendar.getInstance(zone);
        // Calendar.set leaves seconds and milliseconds from the current time, which the
        // three-minute tolerance absorbs.
        midsummer.set(2024, Calendar.JUNE, 21, 12, 0);
        assertTime(5, 18, new SunTimes(amsterdam, zone).getSunrise(midsummer));
        assertTime(22, 6, new SunTimes(amsterdam, zone).getSunset(midsummer));
        Calendar midwinter = Calendar.getInstance(zone);
        midwinter.set(2024, Calendar.DECEMBER, 21, 12, 0);
        assertTime(8, 48, new SunTimes(amsterdam, zone).getSunrise(midwinter));
        assertTime(16, 29, new SunTimes(amsterdam, zone).getSunset(midwinter));
    }

    private static void assertTime(int hour, int minute, Calendar time) {
        // Compares as minutes since midnight, e.g. 5:18 becomes 318, and allows three minutes
        // either way.
        int minutes = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
        assertEquals(hour * 60 + minute, minutes, 3);
    }

    @Test
    public void announcementNearbyIsShownAsACardOnceTheServerAllowsIt() throws Exception {
        LocalServer.start();
        List<LbaCoordinateExt> cards = new CopyOnWriteArrayList<>();
        // Only the announcement cards are collected; other alerted report types on the same bus
        // are ignored.
        NotificationBuses.getBusAlertedReports().subscribe(reports -> {
            for (AlertedReport report : reports) if (report.report instanceof LbaCoordinateExt) cards.add((LbaCoordinateExt) report.report);
        });
        List<Lba> active = new CopyOnWriteArrayList<>();
        // Each update adds its whole list, so two entries here mean one refresh carrying both
        // announcements.
        LbaDataBusProvider.getLbaDataUpdatedBus().subscribe(active::addAll);
        LbaDataServiceImpl.getInstance(app).start();
        await(() -> !active.isEmpty());
        // The refresh fetched the announcements and their map pins.
        assertEquals(2, active.size());
        // The pin image is read from the notification checker's storage, showing the refresh
        // stored pins where the checker looks them up.
        assertNotNull(LbaNotificationCheckerImpl.getInstance(app).storage.getPinDrawable(active.get(0)));

        LbaLaunchTaskFactory signals = new LbaLaunchTaskFactory(app);
        signals.onStart();
        // 700 m from the Brussels office, outside its 500 m reach: nothing.
        LocationState.setLocation(fix(50.8463, 4.3600, 0f, 1L));
        signals.processLocation(LocationState.getLocation());
        // A negative result cannot be awaited, so the looper is run one second ahead before
        // checking that no card was posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(cards.isEmpty());
        // 100 m away.
        LocationState.setLocation(fix(50.8409, 4.3600, 180f, 2L));
        signals.processLocation(LocationState.getLocation());
        await(() -> !cards.isEmpty());
        // The card's reportId identifies which announcement point triggered it.
        assertEquals("lba-brussel-1-p1", cards.get(0).reportId);
        signals.onStop();
        // The data service is a singleton, so it is stopped to keep its refresh from running into
        // later tests.
        LbaDataServiceImpl.getInstance(app).stop();
    }

    @Test
    public void roadClosureDrivenThroughAfterItsAlertEndedIsRatedDown() throws Exception {
        LocalServer.start();
        // Another driver reports the A12 closed, and a third one has since found it open.
        String id = JsonParser.parseString(post("/reports-prod",
                "{\"user\":{\"uid\":\"other\"},\"report\":{\"latitude\":52.0400,\"longitude\":4.7900,\"type_id\":16,\"road\":\"A12\"}}"))
                .getAsJsonObject().get("id").getAsString();
        // The second call posts to the report's own path from a third user with seen set to false.
        post("/reports-prod/" + id, "{\"user\":{\"uid\":\"third\"},\"report\":{\"seen\":false}}");
        assertTrue(feed("nl").contains(id));

        // The closure path runs from 52.0380, 4.7850 to 52.0420, 4.7950; the first two fixes lie a
        // quarter and half way along it, and the last, at 52.0500, 4.8200, beyond its end.
        Incident closure = new Incident();
        closure.reportId = id;
        closure.type = IncidentType.WEGAFSLUITING;
        closure.coordinates = List.of(new LatLng(52.0380, 4.7850), new LatLng(52.0420, 4.7950));
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        try {
            RoadClosureValidator validator = new RoadClosureValidator(app);
            validator.onStart();
            // Alerted, driven along its path, the alert ends, and the car leaves the path.
            NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(closure, NotificationType.ALERTED, 1));
            LocationBuses.getBus50M().post(fix(52.0390, 4.7875, 60f, 1L));
            LocationBuses.getBus50M().post(fix(52.0400, 4.7900, 60f, 2L));
            // The alert ends before the car leaves the path, the order the validator needs to
            // treat the closure as driven through.
            NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(closure, NotificationType.REMOVED, 0));
            LocationBuses.getBus50M().post(fix(52.0500, 4.8200, 60f, 3L));
            validator.onStop();
        } finally {
            RxJavaHooks.reset();
        }
        // With the app's automatic vote the closure is gone from the feed.
        await(() -> !feed("nl").contains(id));
        // Checked again after await, since await returns on timeout without failing.
        assertFalse(feed("nl").contains(id));
    }

    private static String post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        connection.setDoOutput(true);
        // The local server's report endpoints get this Authorization header; the fcd upload above
        // is sent without it.
        connection.setRequestProperty("Authorization", "test");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream on an error status, so a failed post
        // surfaces as an exception rather than an error body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String feed(String country) {
        // The feed is read through GZIPInputStream, which throws if the response is not gzip data.
        try (InputStream in = new GZIPInputStream(new URL("http://127.0.0.1:8765/report-data/" + country).openStream())) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Checked exceptions are wrapped so feed can be called inside the BooleanSupplier
            // lambda given to await.
            throw new IllegalStateException(e);
        }
    }
}
