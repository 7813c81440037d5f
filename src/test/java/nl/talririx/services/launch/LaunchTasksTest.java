/*
 * Robolectric tests that start the core service, or run its launch tasks one at a time, against a
 * local HTTP server, then check the preferences and Pro status those tasks leave behind. Tasks
 * finish on background threads and post back to the paused main looper. The tests therefore attach
 * a completion callback, or watch for a preference change, and pump the looper in short steps
 * until the work shows up. Pro status is always read back through ProStatus, after validation
 * answers are either applied directly or fetched by a launch task.
 */
package nl.talririx.services.launch;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import com.balsikandar.crashreporter.utils.CrashUtil;
import com.parse.ParseException;

import localserver.LocalServer;
import nl.talririx.fmcore.preferences.PreferenceItem;
import nl.talririx.fmcore.service.lifecycle.BackgroundWorker;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.managers.purchase.ProPurchaseManager;
import nl.talririx.managers.queue.QueueManager;
import nl.talririx.models.bus.InformationStateBusProvider;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.models.types.OperationResult;
import nl.talririx.models.types.RouteHint;
import nl.talririx.services.base.TalririxBaseService;
import nl.talririx.services.base.TalririxBaseService_;
import nl.talririx.services.config.GlobalConfigTask;
import nl.talririx.tripregistration.TripRegistrationActivity;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.IncidentSettingsMapper;
import nl.talririx.util.ProStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch tasks the core service runs at start, and the rules they rest on: config caching, Pro check cadence, purchase. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTasksTest {

    /**
     * The Robolectric application, used as the context for every preference read and write;
     * Robolectric gives each test a fresh one, so preferences do not carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls the condition at most 200 times, each time advancing the main looper clock by 50 ms
     * and sleeping 10 ms so background threads can progress: at most 10 s of looper time and about
     * 2 s of real time. It returns quietly on timeout, so callers assert the condition again
     * afterwards.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Runs one task as the launch manager does, until it reports completion. */
    private static void run(BackgroundWorker task) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // The callback only flips the flag that await polls.
        task.attach(() -> done.set(true));
        await(done::get);
        // The task name is the failure message, so a task that never completes is named in the
        // failure.
        assertTrue(task.getName(), done.get());
    }

    @Test
    public void launchMigratesSettingsLoadsConfigFlushesCrashesQueuesPopupsAndChecksPro() throws Exception {
        // Starts the local server that answers this test's config, sign-in and weather requests.
        LocalServer.start();
        // Settings of an older version, a crash report of the last run, and a known position near Elsenborn.
        AppPreferences.setString(app, new KeyedValue<>("pref_signal_radius", null), "500");
        AppPreferences.setInt(app, AppPreferences.forceAudiostream, 4);
        AppPreferences.setInt(app, AppPreferences.forceAudiostreamBluetooth, 4);
        AppPreferences.setBoolean(app, AppPreferences.signalIncidentEnabled, false);
        // A report in the crash reporter's default folder; the launch should pick it up and remove
        // it.
        File crash = new File(CrashUtil.getDefaultPath(), "crash-1.txt");
        crash.getParentFile().mkdirs();
        Files.write(crash.toPath(), "java.lang.IllegalStateException".getBytes(StandardCharsets.UTF_8));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.47);
        here.setLongitude(6.18);
        // Set before the service starts, so the launch tasks and the later weather query see the
        // same coordinates.
        LocationState.setLocation(here);

        // Builds the generated service subclass from its builder's intent, then calls create and
        // startCommand with flags 0 and start id 1, as the system does on a first start.
        ServiceController<TalririxBaseService_> core =
                Robolectric.buildService(TalririxBaseService_.class, TalririxBaseService_.builder(app).get()).create().startCommand(0, 1);
        // Waits for the static flag the service sets once its background work has started, so no
        // preference is asserted before the launch tasks ran.
        await(() -> TalririxBaseService.backgroundServicesStarted);

        // 500 m at 130 km/h is 13 s; both audio streams on alarm select the alarm stream; incident alerts that
        // were off stay off per type, lane closures aside.
        assertEquals(13, (int) AppPreferences.getInt(app, AppPreferences.signalSpeedTrapSeconds));
        assertTrue(AppPreferences.getBoolean(app, AppPreferences.forceAlarmStream));
        for (PreferenceItem item : IncidentSettingsMapper.getIncidentLabels(15).values()) {
            // Compares each item's stored flag with whether it is the lane-closure item, so every
            // item must be off except that one, which must be on.
            assertEquals(item == PreferenceKeys.citsLaneClosedEnabled, item.getBoolean(app));
        }
        // The global config file is stored and applied.
        assertEquals(5, (int) AppPreferences.getInt(app, AppPreferences.gpsCollectInterval));
        assertEquals(60, (int) AppPreferences.getInt(app, AppPreferences.gpsSendInterval));
        // The file no longer existing shows that the launch handled the stored report and deleted
        // it.
        assertFalse(crash.exists());
        // The subscription check asked the sign-in service, which knows no subscription.
        await(() -> AppPreferences.getLong(app, AppPreferences.fmProLastValidate) > 0);
        assertTrue(AppPreferences.getLong(app, AppPreferences.fmProLastValidate) > 0);
        assertFalse(ProStatus.isSubscribed(app));

        // The main screen then shows the queued popups, a cold-weather warning first when the weather service has one.
        List<RouteHint> shown = new ArrayList<>();
        // Subscribes before the queue is driven, so both popups are captured in the order they are
        // shown.
        InformationStateBusProvider.getShowInformationPopupBus().subscribe(shown::add);
        QueueManager queue = QueueManager.FACTORY.getInstance(app);
        // Forced into the running state and stepped by hand exactly twice; the idle then lets the
        // posted UI work emit on the bus.
        queue.running = true;
        queue.processNext();
        queue.processNext();
        shadowOf(Looper.getMainLooper()).idle();
        // Asks the server itself for the alert at the same coordinates: a non-empty JSON array
        // means a cold-weather popup comes before the route suggestion, otherwise the second step
        // yields NONE.
        boolean cold = !get("/weather-alert?lat=50.47&lon=6.18&country=be&lang=en").equals("[]");
        assertEquals(cold ? List.of(RouteHint.COLD_WEATHER, RouteHint.ROUTE_SUGGESTION) : List.of(RouteHint.ROUTE_SUGGESTION, RouteHint.NONE), shown);
        core.destroy();
    }

    /**
     * Reads a whole response body from the local server as trimmed UTF-8 text; try-with-resources
     * closes the stream even when reading fails.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8765" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    @Test
    public void configIsStoredWhenChangedAndKeptWhenTheServerAnswersNotModified() throws Exception {
        LocalServer.start();
        GlobalConfigTask config = new GlobalConfigTask(app);
        // No copy is stored yet, so the file is fetched and applied, which sets the collect
        // interval to 5.
        run(config);
        assertEquals(5, (int) AppPreferences.getInt(app, AppPreferences.gpsCollectInterval));

        // Unchanged since the last check: the stored file and settings stay.
        AppPreferences.setInt(app, AppPreferences.gpsCollectInterval, 7);
        run(new GlobalConfigTask(app));
        assertEquals(7, (int) AppPreferences.getInt(app, AppPreferences.gpsCollectInterval));

        // A forced reload fetches and applies it again.
        new GlobalConfigTask(app).reloadConfig();
        await(() -> AppPreferences.getInt(app, AppPreferences.gpsCollectInterval) == 5);
        assertEquals(5, (int) AppPreferences.getInt(app, AppPreferences.gpsCollectInterval));
    }

    @Test
    public void subscriptionIsValidatedMonthlyWithoutAccountOtherwiseOnlyTheReminderCheckRuns() throws Exception {
        LocalServer.start();
        // Taken before the tasks run, so any timestamp a task writes is at least this value.
        long now = System.currentTimeMillis();
        // Thirty days keeps the last validation inside the monthly window: the task must leave
        // that timestamp as it is and update only the reminder-check time.
        AppPreferences.setLong(app, AppPreferences.fmProLastValidate, now - TimeUnit.DAYS.toMillis(30));
        run(new FmProLaunchTask(app));
        await(() -> AppPreferences.getLong(app, AppPreferences.fmProLastPopUpCheck) >= now);
        assertEquals(now - TimeUnit.DAYS.toMillis(30), (long) AppPreferences.getLong(app, AppPreferences.fmProLastValidate));
        assertTrue(AppPreferences.getLong(app, AppPreferences.fmProLastPopUpCheck) >= now);

        // Thirty-two days is past the window, so the task validates again and stamps the current
        // time, and the server's answer leaves the app without a subscription.
        AppPreferences.setLong(app, AppPreferences.fmProLastValidate, now - TimeUnit.DAYS.toMillis(32));
        run(new FmProLaunchTask(app));
        await(() -> AppPreferences.getLong(app, AppPreferences.fmProLastValidate) >= now);
        assertTrue(AppPreferences.getLong(app, AppPreferences.fmProLastValidate) >= now);
        assertFalse(ProStatus.isSubscribed(app));
    }

    @Test
    public void buyingProThroughTheStoreStaysUnpaid() throws Exception {
        // The store purchase flow is launched from an activity, so a fully set-up one is built
        // first.
        Activity activity = Robolectric.buildActivity(TripRegistrationActivity.class).setup().get();
        List<OperationResult> results = new ArrayList<>();
        // The callback returns Kotlin's Unit; the code argument is not used.
        ProPurchaseManager.launchPurchase(activity, (result, code) -> {
            results.add(result);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> !results.isEmpty());
        assertEquals(List.of(OperationResult.ERROR), results);
        assertFalse(ProStatus.isSubscribed(activity));
    }

    /** A subscription answer as the sign-in service gives it. */
    private static Map<String, Object> validation(boolean valid, long expires, boolean trial) {
        // Builds the map shape that applyValidationResult and TrialStatusCallback.done read:
        // validity, expireDate as a Date and the trial flag, with superhero always false here.
        Map<String, Object> answer = new HashMap<>();
        answer.put("isValid", valid);
        answer.put("superhero", false);
        answer.put("expireDate", new Date(expires));
        answer.put("trial", trial);
        return answer;
    }

    @Test
    public void validationKeepsExpiryAndTrialOnlyAFarExpiryResetsTheRemindersAndTheFirstWeekHasNoAds() {
        long day = TimeUnit.DAYS.toMillis(1);
        long now = System.currentTimeMillis();
        // Seeded to 2 so the test can tell whether a validation resets the reminder count.
        AppPreferences.set(app, AppPreferences.expireMsgCount, 2);
        // Ten days left, on trial: the expiry reminders go on.
        ProStatus.applyValidationResult(app, validation(true, now + 10 * day, true));
        assertTrue(ProStatus.isSubscribed(app));
        assertTrue(ProStatus.hasProAccount(app));
        assertFalse(AppPreferences.getBoolean(app, AppPreferences.fmProTrialAvailable));
        assertEquals(2, (int) AppPreferences.getInt(app, AppPreferences.expireMsgCount));
        // Renewed for forty days: the reminder count starts again.
        ProStatus.applyValidationResult(app, validation(true, now + 40 * day, false));
        assertEquals(0, (int) AppPreferences.getInt(app, AppPreferences.expireMsgCount));
        assertFalse(ProStatus.hasProAccount(app));
        // Run out: no Pro, and a chosen sound pack goes back to the default.
        AppPreferences.setString(app, AppPreferences.soundpack, "PRO");
        ProStatus.applyValidationResult(app, validation(false, now - day, false));
        assertFalse(ProStatus.isSubscribed(app));
        assertEquals(AppPreferences.soundpack.defaultValue, AppPreferences.getString(app, AppPreferences.soundpack));
        // The expected text is yesterday's date in dd-MM-yyyy, the expiry stored by the answer
        // just applied.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date(now - day)), ProStatus.getExpirationDateText(app));

        // The launch check's trial answer is stored; a failed answer changes nothing.
        TrialStatusCallback<Object> answer = new TrialStatusCallback<>(new FmProLaunchTask(app));
        answer.done(validation(true, now + day, true), null);
        answer.done(validation(true, 0L, false), new ParseException(ParseException.OTHER_CAUSE, "offline"));
        assertTrue(ProStatus.hasProAccount(app));
        assertEquals(now + day, ProStatus.getExpirationMillis(app));

        // Without Pro, ads show only once the first week after install is over.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.firstInstallTime = now - 2 * day;
        ProStatus.checkInstallAge(app);
        assertFalse(ProStatus.shouldShowAds(app));
        installed.firstInstallTime = now - 8 * day;
        ProStatus.checkInstallAge(app);
        assertTrue(ProStatus.shouldShowAds(app));
    }
}
