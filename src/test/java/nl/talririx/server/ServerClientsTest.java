/*
 * Robolectric tests that drive the app's own network clients against a local HTTP server, which is
 * started once for the whole class and shared by every test. Each test calls client code (the
 * report sender, the report loader and cache, the speed cam syncer, the road info fetcher) and
 * checks what the app stores or returns. One test stops the shared server, puts a scripted
 * HttpServer on the same port, and restarts the shared server in its finally block so later tests
 * find it running again. Background work is awaited with await, which polls a condition while
 * advancing the main looper and sleeping in real time.
 */
package nl.talririx.server;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import localserver.LocalServer;
import nl.talririx.fmcore.data.dataloader.DataLoaderFactory;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.models.data.roadinfo.RoadInfoResult;
import nl.talririx.fmcore.nearby.RoadInfoFetcher;
import nl.talririx.fmcore.service.base.AppDatabaseLaunchTask;
import nl.talririx.fmcore.sync.SpeedCamSyncer;
import nl.talririx.managers.speedcam.AddSpeedcamTask;
import nl.talririx.managers.speedcam.LocalSpeedCamReporter;
import nl.talririx.util.ReportSenderImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local server (stubs/server) as the app's own clients reach it through their url settings. */
@RunWith(RobolectricTestRunner.class)
public class ServerClientsTest {

    @BeforeClass
    public static void startServer() {
        // Started once before any test; every test relies on it listening at LocalServer.PORT,
        // where the app's configured urls point.
        LocalServer.start();
    }

    @Test
    public void speedTrapReportedOnAHectometrePostComesBackInTheBelgianFeed() {
        Context app = RuntimeEnvironment.getApplication();
        // The report travels through the sender to the local server; the test expects the sender
        // to return 1.
        assertEquals(1, ReportSenderImpl.create(app).reportSpeedCamera("E19", "8", 1));

        // refreshReports and the speedTraps lookup both use key 1, so the trap is read from the
        // cache this refresh has just filled.
        assertTrue(DataLoaderFactory.getInstance(app).refreshReports(1));
        List<SpeedTrap> traps = AppReportCache.getInstance(app).speedTraps.get(1);
        assertEquals(1, traps.size());
        assertEquals("E19", traps.get(0).road);
        // Hectometre post 8 of the E19 counts from Hazeldonk, about 8 km south of it.
        assertEquals(8000, traps.get(0).getLocation().distanceTo(LocationUtilsKt.createLocation(51.47, 4.65)), 300);
    }

    @Test
    public void speedCamAddedOnTheMapArrivesWithTheRevisionSyncAtLaunch() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SpeedCam cam = new SpeedCam();
        cam.setCode(1);
        cam.setLocation(LocationUtilsKt.createLocation(51.43518, 4.63549));
        cam.speedLimit = 9;
        AddSpeedcamTask add = new AddSpeedcamTask(LocalSpeedCamReporter.create(screen), cam);
        add.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The task runs on the thread pool, but its completion is posted to the main looper, so
        // polling through await is needed for the status to reach FINISHED.
        await(() -> add.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue("the screen closes after a saved cam", screen.isFinishing());

        Context app = RuntimeEnvironment.getApplication();
        AppDatabaseLaunchTask databases = AppDatabaseLaunchTask.getInstance(app);
        databases.execute();
        // The store is read only after the asset databases are copied, as the app's launch order does.
        await(databases::isCancelled);
        SpeedCamSyncer syncer = SpeedCamSyncer.Companion.getInstance(app);
        Location near = LocationUtilsKt.createLocation(51.44, 4.64);
        // The sync stores cams asynchronously, so polling waits until the dao finds one near a
        // point about 0.6 km from the added cam.
        await(() -> !syncer.dao.getSpeedCamsNear(near).isEmpty());
        SpeedCam synced = syncer.dao.getSpeedCamsNear(near).get(0);
        assertEquals(51.43518, synced.getLocation().getLatitude(), 1e-6);
        assertEquals("E19", synced.road);
        // Nothing newer than the stored revision: the answer names no updates, which ends the sync loop.
        assertNull(SpeedCamSyncer.getUpdateList(syncer));
    }

    @Test
    public void revisionWhoseFileCannotBeDownloadedEndsTheSyncAndIsAskedForAtTheNextOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppDatabaseLaunchTask databases = AppDatabaseLaunchTask.getInstance(app);
        databases.execute();
        await(databases::isCancelled);
        SpeedCamSyncer syncer = SpeedCamSyncer.Companion.getInstance(app);
        // A server that names a revision whose file it no longer has.
        LocalServer.stop();
        // The handler runs on the HTTP server's own thread, so the count is atomic for the test
        // thread to read.
        AtomicInteger downloads = new AtomicInteger();
        // Binding the same port the shared server used is what makes the app's configured urls
        // reach this server, which is why LocalServer.stop must come first.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", LocalServer.PORT), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().contains("/revision/")) {
                downloads.incrementAndGet();
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // Every other path, including the update query, answers with a list naming
                // revision 9, linked back to this same server.
                byte[] body = ("{\"updates\":[{\"link\":\"http://127.0.0.1:" + LocalServer.PORT
                        + "/app-service/revision/9\",\"version\":\"9\"}]}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            syncer.startSync();
            await(() -> downloads.get() > 0);
            // The pause leaves time for any retry, so a count of exactly 1 shows that the failed
            // download ends the sync instead of being repeated.
            Thread.sleep(500);
            assertEquals(1, downloads.get());
            // A second sync downloads revision 9 again, which shows the failed revision was not
            // stored as done.
            syncer.startSync();
            await(() -> downloads.get() > 1);
            Thread.sleep(500);
            assertEquals(2, downloads.get());
        } finally {
            // A delay of 0 frees the port at once, so the shared server can bind it again for the
            // remaining tests.
            server.stop(0);
            LocalServer.start();
        }
    }

    @Test
    public void roadInfoNamesTheNearestRoadAndItsMaximumSpeed() {
        Location onTheA12 = LocationUtilsKt.createLocation(52.042, 4.55);
        onTheA12.setBearing(80);
        RoadInfoResult info = RoadInfoFetcher.fetchRoadInfoWithPrevious(RuntimeEnvironment.getApplication(), onTheA12, null);
        assertFalse(info.failed);
        assertEquals("A12", info.road);
        assertEquals(100, info.maxSpeed);
    }

    @Test
    public void roadInfoFarFromAnyRoadIsAFailedLookupWithoutRoad() {
        Location inTheNorthSea = LocationUtilsKt.createLocation(53.5, 3.0);
        inTheNorthSea.setBearing(0);
        RoadInfoResult info = RoadInfoFetcher.fetchRoadInfoWithPrevious(RuntimeEnvironment.getApplication(), inTheNorthSea, null);
        assertTrue(info.failed);
        assertNull(info.road);
        assertEquals(0, info.maxSpeed);
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    /** Lets the main looper and the app's background threads run until the condition holds (10 s at most). */
    private static void await(Condition condition) throws Exception {
        // At most 200 rounds; each one advances the main looper's clock by 50 ms and sleeps 50 ms
        // of real time for background threads, about 10 s in all.
        for (int i = 0; i < 200 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The condition is evaluated once more, so it also passes if it became true during the
        // last round.
        assertTrue("condition not met in time", condition.met());
    }
}
