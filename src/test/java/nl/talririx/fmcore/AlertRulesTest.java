/*
 * Robolectric tests, each in a fresh app process through FreshAppRunner, that feed hand-built GPS
 * fixes and reports into the alert, sync, sound-queue and average-speed classes and check what
 * they emit. The constructor subscribes to the notification bus, so events gathers one "TYPE id"
 * entry per notification in every test. The fix helper returns a Location and also stores it in
 * LocationState, so the code under test and the test see the same position. Work queued on the
 * main looper runs only when a test idles it, directly or through await, which also sleeps so
 * background threads can progress.
 */
package nl.talririx.fmcore;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import localserver.LocalServer;
import nl.talririx.FreshAppRunner;
import nl.talririx.fmcore.audio.SoundQueuePlayer;
import nl.talririx.fmcore.data.dataloader.DataLoader;
import nl.talririx.fmcore.data.dataloader.DataLoaderFactory;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.ReportList;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.service.alert.DefaultTrafficJamService;
import nl.talririx.fmcore.service.alert.IncidentNotifierImpl;
import nl.talririx.fmcore.service.alert.SpeedCamNotifier;
import nl.talririx.fmcore.service.alert.TrajectTracker;
import nl.talririx.fmcore.service.base.AppDatabaseLaunchTask;
import nl.talririx.fmcore.service.connection.ConnectionBuses;
import nl.talririx.fmcore.service.connection.ConnectionState;
import nl.talririx.fmcore.service.events.AreaBuses;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.ReportState;
import nl.talririx.fmcore.sync.SpeedCamSyncer;
import nl.talririx.managers.speedcam.AddSpeedcamTask;
import nl.talririx.managers.speedcam.EditSpeedcamTask;
import nl.talririx.managers.speedcam.LocalSpeedCamReporter;
import nl.talririx.util.ReportSenderImpl;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the alert, sync and sound jobs rest on: heading and distance filters, de-duplication, failing feeds. Each
 * test is a new app process (a sound of an earlier test would still be playing in the sound queue).
 */
@RunWith(FreshAppRunner.class)
public class AlertRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write, so adds from another thread never make a read or iteration in an assertion
     * throw ConcurrentModificationException.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    public AlertRulesTest() {
        // JUnit makes a new instance per test, so events starts empty each time;
        // Schedulers.immediate() runs the callback on the posting thread, so an entry such as
        // "ALERTED ahead" is in the list as soon as the post returns.
        NotificationBuses.getBusNotificationEvent().subscribe(event -> events.add(event.notificationType + " " + event.report.reportId), Schedulers.immediate());
    }

    @Test
    public void speedCamAheadIsSignalledOnceAndEndedOncePassed() {
        SpeedCamNotifier notifier = new SpeedCamNotifier(app);
        SpeedCamNotifier.setCams(notifier, List.of(cam("ahead", 51.0, 4.0)));
        // North at 100 km/h from 1.5 km before the cam to 1 km past it, a fix every 100 m.
        for (int i = -15; i <= 10; i++) {
            // Latitude steps of 0.0009 degrees are about 100 m, so i = -15 starts at 50.9865, 1.5
            // km south of the cam, and i = 10 ends at 51.009.
            SpeedCamNotifier.access$checkIfSpeedCamsShouldBeNotified(notifier, fix(51.0 + i * 0.0009, 4.0, 0));
        }
        // Exactly two entries: the cam stays in range over many fixes but is alerted once and
        // removed once.
        assertEquals(List.of("ALERTED ahead", "REMOVED ahead"), events);
    }

    @Test
    public void speedCamBehindOrBesideTheRoadIsNotSignalled() {
        SpeedCamNotifier notifier = new SpeedCamNotifier(app);
        // One behind the car, one 400 m to the side of its road.
        SpeedCamNotifier.setCams(notifier, List.of(cam("behind", 50.99, 4.0), cam("beside", 51.01, 4.0057)));
        // The drive runs from 51.0 to 51.0225: the cam at 50.99 lies 1.1 km behind the start, and
        // the one at longitude 4.0057 is about 0.0057 × 111 km × cos 51° ≈ 400 m east of the road.
        for (int i = 0; i <= 25; i++) {
            SpeedCamNotifier.access$checkIfSpeedCamsShouldBeNotified(notifier, fix(51.0 + i * 0.0009, 4.0, 0));
        }
        assertEquals(List.of(), events);
    }

    @Test
    public void onlyConfirmedIncidentsWithABearingAlongTheDrivingDirectionAreSignalled() {
        IncidentNotifierImpl notifier = new IncidentNotifierImpl(app);
        notifier.onStart();
        // All four sit at the same point; only "confirmed" is verified and has a bearing of 0,
        // matching the northward fixes, while the others fail on verification, a null bearing or
        // the opposite bearing.
        AreaBuses.getIncidentsInArea().post(List.of(incident("confirmed", true, 0f), incident("unconfirmed", false, 0f),
                incident("noBearing", true, null), incident("otherWay", true, 180f)));
        // Drains the main looper so anything the post queued there has run before the first fix.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = -15; i <= 10; i++) {
            notifier.checkIncidents(fix(51.0 + i * 0.0009, 4.0, 0));
        }
        notifier.onStop();
        assertEquals(List.of("ALERTED confirmed", "REMOVED confirmed"), events);
    }

    @Test
    public void failedFeedSyncKeepsTheReportsAndTheSecondFailureMeansNoInternet() throws Exception {
        LocalServer.start();
        List<ConnectionState> states = new ArrayList<>();
        ConnectionBuses.getInternetConnectionBus().subscribe(states::add, Schedulers.immediate());
        DataLoader loader = DataLoaderFactory.getInstance(app);
        // Reports a speed trap on the E19 through the running server, so the feed of country 1 has
        // an entry to fetch.
        assertEquals(1, ReportSenderImpl.create(app).reportSpeedCamera("E19", "8", 1));
        assertTrue(loader.refreshReports(1));
        // An unknown country has no feed to ask for.
        assertFalse(loader.refreshReports(37));

        LocalServer.stop();
        // The server is down for both refreshes; finally restarts it even when an assertion fails.
        try {
            assertFalse(loader.refreshReports(1));
            assertFalse(loader.refreshReports(1));
        } finally {
            LocalServer.start();
        }
        // Only two states: INTERNET after the first refresh, and NO_INTERNET after the second
        // failure, with none added after the first failure.
        assertEquals(List.of(ConnectionState.INTERNET, ConnectionState.NO_INTERNET), states);
        // The failed refreshes leave the country 1 cache holding the trap reported above.
        assertEquals(1, AppReportCache.getInstance(app).speedTraps.get(1).size());
    }

    @Test
    public void revisionSyncAppliesAnEditedAndARemovedSpeedCam() throws Exception {
        LocalServer.start();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LocalSpeedCamReporter reporter = LocalSpeedCamReporter.create(screen);
        // Null ids: the two cams are about 380 m apart and both within reach of the point near.
        run(new AddSpeedcamTask(reporter, cam(null, 51.3800, 4.6120)));
        run(new AddSpeedcamTask(reporter, cam(null, 51.3830, 4.6140)));
        AppDatabaseLaunchTask databases = AppDatabaseLaunchTask.getInstance(app);
        databases.execute();
        // Nothing reads the speed-cam database while the launch task copies it in.
        await(databases::isCancelled);
        SpeedCamSyncer syncer = SpeedCamSyncer.Companion.getInstance(app);
        Location near = LocationUtilsKt.createLocation(51.381, 4.613);
        // The cams reach the database only after the tasks and the launch task, so the test polls
        // instead of reading once.
        await(() -> syncer.dao.getSpeedCamsNear(near).size() == 2);
        List<SpeedCam> cams = syncer.dao.getSpeedCamsNear(near);

        // One cam is moved to 51.3810 and the other removed; after the sync only the moved one may
        // remain, at that latitude within 1e-6.
        SpeedCam moved = cams.get(0);
        moved.setLocation(LocationUtilsKt.createLocation(51.3810, 4.6120));
        run(new EditSpeedcamTask(reporter, moved));
        assertTrue(reporter.removeSpeedCam(cams.get(1).reportId));
        syncer.startSync();
        await(() -> syncer.dao.getSpeedCamsNear(near).size() == 1
                && Math.abs(syncer.dao.getSpeedCamsNear(near).get(0).getLocation().getLatitude() - 51.3810) < 1e-6);
        assertEquals(moved.reportId, syncer.dao.getSpeedCamsNear(near).get(0).reportId);
    }

    @Test
    public void soundQueuePlaysItsItemsInTurnAndGoesOnWithoutASoundFile() {
        List<String> finished = new ArrayList<>();
        SoundQueuePlayer player = SoundQueuePlayer.getInstance(app);
        // A missing file, a null file with empty speech, and a missing file with speech: each
        // callback still fires, in enqueue order.
        player.enqueueAudio("no_such_sound.mp3", null, () -> done(finished, "sound"));
        player.enqueueAudio(null, "", () -> done(finished, "speech"));
        player.enqueueAudio("no_such_sound.mp3", "Flitser", () -> done(finished, "both"));
        // The queue only moves on when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("sound", "speech", "both"), finished);
        assertFalse(player.isPlaying());
    }

    @Test
    public void averageSpeedIsCountedInKmhOnADutchSectionAndInMphOnABritishOne() {
        assertEquals(100, averageSpeedThrough(0));
        // 100 km/h is 62.1 mph, so the British section shows 62 while the Dutch one shows 100.
        assertEquals(62, averageSpeedThrough(14));
    }

    @Test
    public void trafficJamStartingInsideAnAverageSpeedSectionIsSignalledToo() {
        // The section is signalled first; the jam ahead in it still gets its own signal.
        averageSpeedThrough(0);
        TrafficJam jam = new TrafficJam();
        jam.reportId = "jam";
        jam.road = "A12";
        jam.setCode(0);
        jam.points = List.of(new LatLng(51.005, 4.0), new LatLng(51.03, 4.0));
        DefaultTrafficJamService jams = new DefaultTrafficJamService(app);
        jams.onStart();
        AreaBuses.getTrafficJamsInArea().post(List.of(jam));
        shadowOf(Looper.getMainLooper()).idle();
        // 51.0095 lies between the jam's points at 51.005 and 51.03, one step on from the
        // tracker's last fix.
        jams.processLocation(fix(51.0095, 4.0, 0));
        jams.onStop();
        // The section's own events come first, so only the last entry is checked.
        assertEquals("ALERTED jam", events.get(events.size() - 1));
    }

    /** Drives north at 100 km/h into an average-speed section of the country; gives the average the dashboard shows. */
    private int averageSpeedThrough(int country) {
        AvgSpeedCheck section = new AvgSpeedCheck();
        section.reportId = "section" + country;
        section.road = "A12";
        section.setCode(country);
        // Equal day and night limits make the result independent of the time of day.
        section.daySpeed = section.nightSpeed = 80;
        section.points = List.of(new LatLng(51.0, 4.0), new LatLng(51.05, 4.0));
        TrajectTracker tracker = new TrajectTracker(app);
        TrajectTracker.applyAvgSpeedChecksInArea(tracker, new ArrayList<>(List.of(section)));
        // Ten fixes from 51.0009 to 51.009, about 1 km, all inside the section.
        for (int i = 1; i <= 10; i++) {
            TrajectTracker.onLocationUpdate(tracker, fix(51.0 + i * 0.0009, 4.0, 0));
        }
        return ReportState.getCount();
    }

    /**
     * Returns Unit so the callbacks can be lambdas for a Kotlin function type that returns Unit.
     */
    private static Unit done(List<String> finished, String item) {
        finished.add(item);
        return Unit.INSTANCE;
    }

    /** A GPS fix at 100 km/h, as the location service hands it to the state layer. */
    private static Location fix(double lat, double lon, float bearing) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setBearing(bearing);
        // Location speed is in m/s: 100 / 3.6 ≈ 27.8 m/s.
        fix.setSpeed(100 / 3.6f);
        LocationState.setLocation(fix);
        return fix;
    }

    private static SpeedCam cam(String id, double lat, double lon) {
        SpeedCam cam = new SpeedCam();
        cam.reportId = id;
        cam.road = "E19";
        cam.setCode(1);
        cam.setLocation(LocationUtilsKt.createLocation(lat, lon));
        return cam;
    }

    private static Incident incident(String id, boolean confirmed, Float bearing) {
        Incident incident = new Incident();
        incident.reportId = id;
        incident.setCoordinates(51.0, 4.0);
        incident.setCode(1);
        incident.setType(4);
        incident.verified = confirmed;
        // The tests pass 0 (along the drive), 180 (against it) or null here.
        incident.distance = bearing;
        return incident;
    }

    private static void run(AsyncTask<?, ?, ?> task) throws Exception {
        // Runs on the thread pool and blocks until the task reports FINISHED, so the next step
        // sees its result.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    /** Lets the main looper and the app's background threads run until the condition holds (10 s at most). */
    private static void await(Condition condition) throws Exception {
        // Each of the 200 rounds advances the main looper clock by 50 ms and sleeps 50 ms of real
        // time; the assert checks the condition once more after the last round.
        for (int i = 0; i < 200 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.met());
    }

    @Test
    public void reportListsAreEqualWhenTheyHoldTheSameReportsInTheSameOrder() {
        SpeedCam a = cam("a", 51.0, 4.0), b = cam("b", 51.01, 4.0);
        // Two lists of the same reports in the same order are equal, and a one-report list is not
        // equal to an empty one.
        assertEquals(new ReportList<>(List.of(a, b)), new ReportList<>(List.of(a, b)));
        assertFalse(new ReportList<>(List.of(a)).equals(new ReportList<SpeedCam>()));
    }
}
