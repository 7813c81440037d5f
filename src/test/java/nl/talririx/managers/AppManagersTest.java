/*
 * Exercises the app's route-side managers inside one Robolectric process: an ETA share link served
 * and followed by the local server, launcher shortcuts for home and work, the next calendar
 * appointment read through a fake calendar provider, destination prediction from recorded trips,
 * driving statistics and the per-minute data-usage check. Input reaches the code as location
 * fixes, either simulated on the shadow LocationManager or posted straight onto the app's location
 * buses. Results are read back from buses, preferences, logs and the server's JSON. Background
 * work is waited for by advancing the main looper and sleeping in short steps. After every test
 * the Joda clock and LocationState are reset, so a fixed time or position never carries over. Name
 * order runs destinationIsPredicted first and drivingStatistics second, ahead of the test that
 * launches the app.
 */
package nl.talririx.managers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.jetbrains.anko.AsyncKt;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import nl.talririx.AppStart;
import nl.talririx.calendar.CalendarReader;
import nl.talririx.controllers.activities.statistics.StatisticsActivity;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.account.PartnerAccountService;
import nl.talririx.fmcore.network.SharedWebserviceClient;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.managers.eta.EtaLinkCreator;
import nl.talririx.managers.eta.EtaShareManager;
import nl.talririx.models.bus.RouteSuggestionBusProvider;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.types.TripStatus;
import nl.talririx.services.datausage.DataUsageCheckTask;
import nl.talririx.services.datausage.DataUsageService;
import nl.talririx.services.destination.DestinationPredictionService;
import nl.talririx.services.route.RouteService;
import nl.talririx.services.statistics.StatisticsService;
import nl.talririx.views.nightmode.NightmodeTextView;
import nl.talririx.models.bus.BusTripStatistics;
import nl.talririx.models.data.trip.PointOfInterest;

import static nl.talririx.AppStart.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route-side managers: ETA sharing, destination prediction, calendar destinations, home/work shortcuts, statistics,
 * data usage.
 * The prediction's trip store keeps the first test's context, so that test runs first, and statistics run before the
 * app is started.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppManagersTest {

    /**
     * Context handed to every manager, store and shadow in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetClockAndPosition() {
        // Undoes setCurrentMillisFixed from the prediction test; without it, later code would see
        // a frozen Joda clock.
        DateTimeUtils.setCurrentMillisSystem();
        // Both location slots are cleared so a later test cannot predict or route from a stale
        // position.
        LocationState.setLocation(null);
        LocationState.setBearingLocation(null);
    }

    /**
     * Polls the condition at most 300 times; each round advances the main looper's clock by 50 ms
     * and sleeps 10 ms of real time so background threads can post back. At the limit that is 15 s
     * of looper time and about 3 s of sleeping, after which it returns silently and the caller's
     * own assertion reports the failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Reads the share record for one id from the local server's eta-api path and parses the body
     * as a JSON object. A refused connection or a body that is not an object throws, which the
     * await lambdas below treat as not ready yet.
     */
    private static JsonObject share(String id) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8765/eta-api/" + id).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void etaShareLinkIsOfferedAndTheServerFollowsTheDriveUntilTheAppCloses() throws Exception {
        // Location permission and an enabled GPS provider with a first position must be in place
        // before launch, or no route from the current position can be calculated.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.simulateLocation(fix(52.0900, 5.1100));
        // Home lies 0.018 degrees of latitude north of the start position, about 2 km (0.018 x 111
        // km).
        AppStart.destination(app, DestinationType.HOME, 52.1080, 5.1100);
        // The home shortcut starts the route; the route sheet's share button then asks for a link.
        AppStart run = new AppStart().launch(new Intent("startRoute").putExtra("destination", "home"), 1, false);
        RouteService routes = RouteService.getInstance(app);
        // Each of up to 100 rounds waits for the next started activity and then 50 ms, until the
        // route service holds the route the shortcut asked for.
        for (int i = 0; i < 100 && routes.getCurrentRoute() == null; i++) {
            run.awaitActivity();
            Thread.sleep(50);
        }
        TalririxRoute route = routes.getCurrentRoute();
        assertNotNull(route);

        EtaShareManager manager = EtaShareManager.companion.getInstance(app);
        NightmodeTextView button = new NightmodeTextView(app);
        // These are the fields the route sheet would set: sharing marks a share in progress, and
        // the button is the view whose text the manager resets.
        manager.sharing = true;
        manager.shareEtaButton = button;
        // The share's destination is the last point of the route polyline, checked later against
        // destination_lat.
        LatLng end = route.route.points.get(route.route.points.size() - 1);
        // EtaLinkCreator runs off the main thread through doAsync; the test expects it to fill
        // etaId and url and to start a share chooser.
        AsyncKt.doAsync(manager, new EtaLinkCreator(manager, end, route.getArrivalTimestampUtc(), route.route.provider, route.getArrivalTimeText(), button));
        await(() -> manager.etaId != null);
        // The started activity is the chooser; the share intent carrying the link text sits in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(manager.url));

        // While driving, the live connection reports the position with the arrival time.
        String id = manager.etaId;
        // A position 0.005 degrees further north; the server must then hold an arrival time and
        // this new latitude.
        locations.simulateLocation(fix(52.0950, 5.1100));
        await(() -> {
            try {
                return share(id).has("arrival");
            } catch (Exception e) {
                return false;
            }
        });
        // Read once more after the wait so all the assertions below see one record.
        JsonObject followed = share(id);
        assertEquals(TripStatus.DRIVING.description, followed.get("status").getAsString());
        // The arrival the server reports may differ from the route's arrival by up to 2000 ms.
        assertEquals(Instant.parse(route.getArrivalTimestampUtc()).toEpochMilli(),
                Instant.parse(followed.get("arrival").getAsString()).toEpochMilli(), 2000);
        assertEquals(end.latitude, followed.get("destination_lat").getAsDouble(), 1e-6);
        assertEquals(52.0950, followed.get("latitude").getAsDouble(), 1e-6);

        // Closing the app ends the share.
        run.services.get(0).onDestroy();
        // Destroying the app's first service must make the server record switch to the closed
        // status.
        await(() -> {
            try {
                return share(id).get("status").getAsString().equals(TripStatus.CLOSED.description);
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(TripStatus.CLOSED.description, share(id).get("status").getAsString());
        assertFalse(manager.sharing);

        // Without the ETA server the share falls back and says so.
        LocalServer.stop();
        // Clearing url and etaId makes the next creator run request a new share rather than reuse
        // the closed one; with the server stopped, that request fails.
        manager.url = null;
        manager.etaId = null;
        manager.sharing = true;
        AsyncKt.doAsync(manager, new EtaLinkCreator(manager, end, route.getArrivalTimestampUtc(), route.route.provider, route.getArrivalTimeText(), button));
        // The failure path is expected to clear sharing, restore the button text and show a toast.
        await(() -> !manager.sharing);
        assertFalse(manager.sharing);
        assertEquals(app.getString(R.string.share_eta), button.getText().toString());
        assertEquals(app.getString(R.string.share_eta_connection_failed_title), ShadowToast.getTextOfLatestToast());
        // The server is started again so the process is left as the other tests expect it.
        LocalServer.start();
    }

    @Test
    public void savingHomeAndWorkPublishesLauncherShortcutsThatStartTheRoute() {
        // Saving each destination is what publishes its dynamic shortcut; no shortcut is added
        // directly here.
        AppStart.destination(app, DestinationType.HOME, 52.0650, 4.3800);
        AppStart.destination(app, DestinationType.WORK, 52.0820, 5.0800);
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(2, shortcuts.size());
        for (ShortcutInfo shortcut : shortcuts) {
            Intent intent = shortcut.getIntent();
            assertEquals("startRoute", intent.getAction());
            // A shortcut id with _shortcut removed must equal the destination extra, so an id such
            // as home_shortcut starts the route to home, the same intent the ETA test launches.
            assertEquals(shortcut.getId().replace("_shortcut", ""), intent.getStringExtra("destination"));
        }
    }

    /** The phone's calendar: one calendar with the instances it holds. */
    public static final class PhoneCalendar extends ContentProvider {
        /**
         * Rows served for every query that is not for calendars. The list is static so the test
         * can fill it before the reader queries, and nothing here clears it, so rows from one test
         * stay for the rest of the process.
         */
        static final List<Object[]> instances = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns come from the caller's projection and rows are positional, so each row's
            // values must follow the order of the projection the reader requests.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A first path segment of calendars is answered with one calendar row whose id is 7;
            // every other URI, such as the instances one, gets the stored rows.
            if (uri.getPathSegments().get(0).equals("calendars")) {
                cursor.addRow(new Object[]{7, "Work", "driver@example.org", 0xff3366cc});
            } else {
                for (Object[] row : instances) cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: inserts return null, and delete and update report zero
            // rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void nextCalendarAppointmentWithAPlaceBecomesADestinationOnlyWithPermission() {
        // Registering under the calendar authority routes every CalendarContract URI the reader
        // queries to PhoneCalendar.
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        // The appointment starts one hour (3,600,000 ms) from now, so it is the next one.
        long begin = System.currentTimeMillis() + 3_600_000L;
        PhoneCalendar.instances.add(new Object[]{11, "Meeting", "Kerkplein 1\n3441 BG Woerden", begin, 0});
        // Before READ_CALENDAR is granted, the reader returns null even though the provider holds
        // an event.
        assertNull(CalendarReader.getNextEvent(app, Set.of("7")));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Calendars are keyed by their account, taken from the single calendar row.
        assertEquals(Set.of("driver@example.org"), CalendarReader.getCalendarsByAccount(app).keySet());
        // The selected calendar id is passed as the string 7, matching the calendar row's numeric
        // id.
        nl.talririx.models.data.calendar.AppCalendarEvent next = CalendarReader.getNextEvent(app, Set.of("7"));
        // The newline in the row's location comes back as a single space.
        assertEquals("Kerkplein 1 3441 BG Woerden", next.locationName);
        assertEquals(begin, next.startTime);
        assertFalse(next.allDay);
    }

    @Test
    public void destinationIsPredictedFromEarlierTripsLeavingHereAtThisTime() throws Exception {
        Location home = fix(51.5878, 4.7755);
        Location work = fix(51.4387, 5.4792);
        List<PointOfInterest> predicted = new ArrayList<>();
        // Every published value is kept, including nulls, which the Sunday check relies on.
        RouteSuggestionBusProvider.getDestinationPredictionBus().subscribe(predicted::add);
        DestinationPredictionService prediction = new DestinationPredictionService(app);
        // Five Mondays driving from home to work at eight, then the sixth Monday.
        DateTime monday = new DateTime(2024, 1, 1, 8, 0);
        // Each round fixes the clock to Monday 8:00 plus that many weeks and starts at home. In
        // weeks 0 to 4 the position then moves to work before stop, which completes a trip; in
        // week 5 the loop breaks after start, so the last prediction rests on five trips.
        for (int week = 0; week < 6; week++) {
            DateTimeUtils.setCurrentMillisFixed(monday.plusWeeks(week).getMillis());
            LocationState.setBearingLocation(home);
            prediction.start();
            // Idling runs what start posted to the main looper, where the prediction is published.
            shadowOf(Looper.getMainLooper()).idle();
            if (week == 5) break;
            LocationState.setLocation(work);
            prediction.stop();
        }
        PointOfInterest last = predicted.get(predicted.size() - 1);
        assertNotNull(last);
        // A tolerance of 0.01 degrees accepts any point within roughly a kilometre of work.
        assertEquals(work.getLatitude(), last.location.getLatitude(), 0.01);
        assertEquals(work.getLongitude(), last.location.getLongitude(), 0.01);

        // On a Sunday evening nothing is predicted from here.
        prediction.stop();
        // Monday 8:00 plus six days and twelve hours is Sunday 20:00, a time at which no recorded
        // trip left.
        DateTimeUtils.setCurrentMillisFixed(monday.plusWeeks(6).plusDays(6).plusHours(12).getMillis());
        prediction.start();
        shadowOf(Looper.getMainLooper()).idle();
        // The service publishes null, rather than staying silent, when it predicts nothing.
        assertNull(predicted.get(predicted.size() - 1));

        // Stopped before its first fix, it waits for none: a later fix records and predicts nothing.
        prediction.stop();
        // With no bearing location, start has no current position to record a departure from.
        LocationState.setBearingLocation(null);
        DateTimeUtils.setCurrentMillisFixed(monday.plusWeeks(7).getMillis());
        prediction.start();
        // Stops straight after start, before any position arrives.
        prediction.stop();
        shadowOf(Looper.getMainLooper()).idle();
        int published = predicted.size();
        // A position on the real-time bus after stop must neither record a trip nor publish a
        // prediction.
        LocationBuses.getRealTimeBus().post(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(published, predicted.size());
    }

    @Test
    public void drivingStatisticsKeepTheTopSpeedTheDistanceAndTheFastestStandingStartOverTwoSeconds() throws Exception {
        // Each published value is the time in milliseconds of a standing start that reached 100
        // km/h.
        List<Long> zeroToHundred = new ArrayList<>();
        BusTripStatistics.getZeroToHundredChanged().subscribe(zeroToHundred::add);
        StatisticsService statistics = new StatisticsService(app);
        statistics.start();
        // Four positions 0.005 degrees apart heading north: standing, 28 m/s (100.8 km/h),
        // standing, 28 m/s.
        drive(0f, 52.0650, 4.3800);
        // The first standing start reaches 28 m/s after 1.5 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        drive(28f, 52.0700, 4.3800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        drive(0f, 52.0750, 4.3800);
        // Eight seconds standing before the second run; this is the duration the statistics must
        // report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        drive(28f, 52.0800, 4.3800);
        // At least two values must arrive before stop; only the last one is asserted.
        await(() -> zeroToHundred.size() > 1);
        statistics.stop();

        // The first run took 1.5 s, too short to count; the second 8 s.
        assertEquals(8000L, (long) zeroToHundred.get(zeroToHundred.size() - 1));
        // 28 m/s is 100.8 km/h, and the stored integer top speed is 100.
        assertEquals(100, (int) nl.talririx.util.AppPreferences.getInt(app, nl.talririx.util.AppPreferences.fmProHighestSpeed));
        // Three legs of 0.005 degrees latitude make 0.015 x 111.2 km, about 1668 m, with 20 m
        // allowed for the distance formula.
        assertEquals(1668f, nl.talririx.util.AppPreferences.getFloat(app, nl.talririx.util.AppPreferences.journeyMetersTraveled), 20f);

        // The driver signs up; the statistics screen shows the top speed in its unit.
        LocalServer.start();
        // A one-element array lets the callback lambda set the flag, since a captured local would
        // have to be effectively final.
        boolean[] signedUp = {false};
        // Registers a new partner account on the local server; the callback's first argument tells
        // whether it succeeded.
        AccountManagerBase.getAccountService(app).sendRequest("stat@example.com", "Secret12",
                PartnerAccountService.buildRegisterBundle("Stat", "Test", new ArrayList<>(List.of("+32470123458"))), (ok, code) -> signedUp[0] = ok);
        await(() -> signedUp[0]);
        // The statistics screen is built only after sign-up, so it opens for a signed-up driver.
        Activity screen = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored 100 is shown with its unit.
        assertEquals("100 km/h", ((TextView) screen.findViewById(R.id.highestSpeedTxt)).getText().toString());
    }

    private static void drive(float metresPerSecond, double lat, double lon) throws InterruptedException {
        // The same position goes to the real-time bus and to the 25 m bus, so every listener of
        // the statistics service sees it.
        Location location = fix(lat, lon);
        location.setSpeed(metresPerSecond);
        LocationBuses.getRealTimeBus().post(location);
        LocationBuses.getBus25M().post(location);
        // The listeners run on background threads and read the looper's clock: let them take the fix first.
        Thread.sleep(300);
        // Idling afterwards runs whatever the listeners posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** This app's traffic counters, which Robolectric leaves unsupported. */
    @Implements(TrafficStats.class)
    public static final class AppTraffic extends ShadowTrafficStats {
        /**
         * Bytes the app has received. Tests raise it to simulate traffic, and nothing here lowers
         * or resets it.
         */
        static long received;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            // Only the app's own uid sees the counter; any other uid reads 0.
            return uid == RuntimeEnvironment.getApplication().getApplicationInfo().uid ? received : 0L;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // Sent bytes always read 0, so only received bytes count toward the limit.
            return 0L;
        }
    }

    @Test
    @Config(shadows = AppTraffic.class)
    public void eachMinuteHighTrafficIsLoggedWithTheMostRequestedHost() throws Exception {
        // The local server answers the requests whose host the usage log must name.
        LocalServer.start();
        // The core service starts the counter with its other background services.
        DataUsageService usage = DataUsageService.Companion.getInstance(app);
        // Starting the service begins counting traffic and requests.
        usage.start();
        for (int i = 0; i < 3; i++) {
            // Three requests go to the same host and port, so that host is the most requested,
            // with a count of 3. The stream reader returns an empty string because the body is not
            // used.
            SharedWebserviceClient.getInstance(app).get("http://127.0.0.1:8765/weather-alert?lat=52.1&lon=5.1&country=nl&lang=nl", stream -> "");
        }
        // Lets the client's posted completions run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The task's constructor is not public, so it is made accessible and called by reflection;
        // calling run directly replaces waiting a minute on the timer.
        java.lang.reflect.Constructor<DataUsageCheckTask> check = DataUsageCheckTask.class.getDeclaredConstructor(DataUsageService.class);
        check.setAccessible(true);
        TimerTask minute = check.newInstance(usage);

        // 20 MB in the minute is over the 15 MB limit; 1 MB in the next one is not.
        AppTraffic.received += 20_000_000L;
        // The first run sees the 20 MB added since the service started and logs one event.
        minute.run();
        AppTraffic.received += 1_000_000L;
        // The second run is expected to measure only the 1 MB added since the first run, so it
        // logs nothing.
        minute.run();
        usage.stop();
        List<String> logged = new ArrayList<>();
        // Events are read back from the log lines under the FlurryAgent tag, filtered by the event
        // name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            if (item.msg.startsWith("event Hoog dataverbruik")) logged.add(item.msg);
        }
        // Exactly one event is logged, for the first minute and not the second.
        assertEquals(logged.toString(), 1, logged.size());
        assertTrue(logged.get(0), logged.get(0).contains("most_requests=127.0.0.1:8765"));
        assertTrue(logged.get(0), logged.get(0).contains("amount_of_requests=3"));
        // The event also names the screen active at the time, Map here.
        assertTrue(logged.get(0), logged.get(0).contains("active_screen=Map"));
    }
}
