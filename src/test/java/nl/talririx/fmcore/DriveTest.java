package nl.talririx.fmcore;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import be.landeto.touringmobilis.R;
import localserver.LocalServer;
import nl.talririx.AppStart;
import nl.talririx.FreshAppRunner;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.fmcore.data.BitEncoder;
import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.fmcore.models.bus.DriveStateBuses;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.models.bus.NotificationType;
import nl.talririx.fmcore.models.bus.RoadBuses;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;
import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.service.country.CountryEvents;
import nl.talririx.fmcore.service.events.AreaBuses;
import nl.talririx.fmcore.service.location.AppLocationService;
import nl.talririx.fmcore.service.replay.ReplayLocationProvider;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.services.base.TalririxBaseService;
import nl.talririx.services.base.TalririxBaseService_;
import nl.talririx.util.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The core jobs as the base service runs them: GPS fixes through Android's LocationManager, country
 * tracking, feed sync, speed-cam database sync, alerts and road info, on a drive over the E19 around
 * Antwerp, across the Dutch border, then in France; and drives of the app started from its launcher (speed trap, road
 * closure, speed cam, floating car data). Other drivers' reports are on the local server. Each test is a new app process.
 */
@RunWith(FreshAppRunner.class)
public class DriveTest {

    private static final String SERVER = "http://127.0.0.1:8765";

    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private double lat, lon;

    @Test
    public void driveAcrossTheBordersRaisesTheAlertsOfTheServersReports() throws Exception {
        LocalServer.start();
        // On the E19 (km counted from the border at Hazeldonk): a speed trap that was at km 36 (now a
        // police hotspot), a speed trap at km 8, an incident seen by two others at km 6, a speed cam
        // at km 4, slow traffic from km 3 to 1.5, road works, and a French speed cam (a danger zone there).
        appService("reportFlitser&snelweg=E19&hmpaal=36&richting=2&deviceid=other");
        appService("rateSpeedtrap&flitserid=t1&rate=off&deviceid=other");
        appService("reportFlitser&snelweg=E19&hmpaal=8&richting=1&deviceid=other");
        String incident = post("/reports-prod", report(4, 51.41778, 4.62824, 15));
        String id = incident.replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        post("/reports-prod/" + id, "{\"report\":{\"seen\":true}}");
        post("/reports-prod/" + id, "{\"report\":{\"seen\":true}}");
        post("/reports-prod", report(1, 51.30, 4.55, 200));
        appService("addSpeedcam&deviceid=other&lat=51.43518&long=4.63549&type_id=2&country_code=be");
        appService("addSpeedcam&deviceid=other&lat=50.70&long=3.13286&type_id=2&country_code=fr");
        post("/fcd/be", "data={\"sid\":\"other\",\"i\":[" + slow(51.44388, 4.63912) + "," + slow(51.43953, 4.63731) + ","
                + slow(51.43518, 4.63549) + "," + slow(51.43083, 4.63368) + "]}");

        Set<String> alerted = ConcurrentHashMap.newKeySet();
        List<Integer> countries = new CopyOnWriteArrayList<>();
        List<Integer> maxSpeeds = new CopyOnWriteArrayList<>();
        List<DrivingState> driveStates = new CopyOnWriteArrayList<>();
        List<RoadInfoBundle> roads = new CopyOnWriteArrayList<>();
        NotificationBuses.getBusAlertedReports().subscribe(reports -> reports.forEach(item -> alerted.add(item.report.getClass().getSimpleName())));
        CountryEvents.getCountryChanged().subscribe(countries::add);
        RoadBuses.getBusMaxSpeed().subscribe(maxSpeeds::add);
        DriveStateBuses.getBusDriveStateChanged().subscribe(driveStates::add);
        RoadBuses.getBusRoadInfo().subscribe(roads::add);

        // The user allows location and has switched on the police hotspot alerts.
        PreferenceKeys.fmProHotspotsEnabled.setBoolean(app, true);
        startBaseService();

        // South from Antwerp through the average-speed section (km 30 to 40), then north to the border.
        lat = 51.24367;
        lon = 4.48659;
        driveTo(51.20, 4.44);
        driveTo(51.127, 4.45217);
        await(() -> alerted.containsAll(List.of("AvgSpeedCheck", "PoliceHotspot")) && maxSpeeds.contains(120));
        assertEquals(DrivingState.DRIVING, driveStates.get(driveStates.size() - 1));

        lat = 51.38296;
        lon = 4.61373;
        driveTo(51.47, 4.65);
        driveTo(51.53, 4.72);
        await(() -> alerted.containsAll(List.of("SpeedTrap", "Incident", "SpeedCam", "TrafficJam")));
        assertFalse(AppReportCache.getInstance(app).speedTraps.get(1).isEmpty());
        assertFalse(AppReportCache.getInstance(app).roadWorks.get(1).isEmpty());
        // Belgium is the home country the app starts in; crossing the border makes it the Netherlands.
        await(() -> !countries.isEmpty());
        assertEquals(List.of(0), countries);
        // On towards Breda the road info comes from the A16's hectometre posts that the car passes.
        driveTo(51.55, 4.74333);
        await(() -> roads.stream().anyMatch(road -> "A16".equals(road.getRoad()) && road.getHmpValue() != null));
        assertFalse(HmpHistory.getPassedHmps().isEmpty());
        assertEquals("A16", HmpHistory.getPassedHmps().get(0).hmp.roadName);

        lat = 50.60;
        lon = 3.09;
        driveTo(50.74, 3.15);
        await(() -> alerted.contains("DangerZone") && countries.lastIndexOf(12) == countries.size() - 1);
    }

    @Test
    public void countryFollowsTheDriverBackAndForthOverTheBorder() throws Exception {
        LocalServer.start();
        List<Integer> countries = new CopyOnWriteArrayList<>();
        CountryEvents.getCountryChanged().subscribe(countries::add);
        startBaseService();

        // Over the border at Hazeldonk into the Netherlands, back into Belgium, and into the Netherlands again.
        lat = 51.42;
        lon = 4.62;
        driveTo(51.53, 4.72);
        await(() -> countries.contains(0));
        driveTo(51.42, 4.62);
        await(() -> countries.contains(1));
        driveTo(51.53, 4.72);
        await(() -> countries.size() == 3);
        assertEquals(List.of(0, 1, 0), countries);
    }

    @Test
    public void speedTrapIsAlertedOnlyOnTheWayItWasReportedFor() throws Exception {
        LocalServer.start();
        // Another driver reports a speed trap on the E40 between Aalst and Brussel for the way east (heading 100).
        post("/reports-prod", "{\"user\":{\"uid\":\"other\"},\"report\":{\"type_id\":100,\"latitude\":50.91,\"longitude\":4.24,\"country_code\":\"be\",\"bearing1\":100}}");
        Set<String> alerted = ConcurrentHashMap.newKeySet();
        NotificationBuses.getBusAlertedReports().subscribe(reports -> reports.forEach(item -> alerted.add(item.report.getClass().getSimpleName())));
        Set<String> trapsAround = ConcurrentHashMap.newKeySet();
        AreaBuses.getSpeedTrapsInArea().subscribe(traps -> traps.forEach(trap -> trapsAround.add(trap.road)));
        launch();

        // Westwards past it: the trap is around but not alerted.
        lat = 50.9020;
        lon = 4.3160;
        driveTo(50.9052, 4.2856);
        await(() -> trapsAround.contains("E40"));
        driveTo(50.9120, 4.2210);
        assertFalse(alerted.contains("SpeedTrap"));
        // Eastwards towards it: alerted.
        lat = 50.9160;
        lon = 4.1830;
        driveTo(50.9092, 4.2476);
        await(() -> alerted.contains("SpeedTrap"));
    }

    @Test
    public void roadClosureDrivenThroughIsVotedDownOnTheServer() throws Exception {
        LocalServer.start();
        // On the E411 south of Brussel another driver reports the road closed; two others confirm it, three others have
        // since found it open: one more such vote lifts it.
        String closure = post("/reports-prod", report(16, 50.805, 4.505, 151)).replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        for (boolean seen : new boolean[]{true, true, false, false, false}) post("/reports-prod/" + closure, "{\"report\":{\"seen\":" + seen + "}}");
        assertTrue(feed("be").contains("\"" + closure + "\""));
        Set<String> alerted = ConcurrentHashMap.newKeySet();
        NotificationBuses.getBusAlertedReports().subscribe(reports -> reports.forEach(item -> alerted.add(item.report.reportId)));
        launch();

        // The driver is warned on reaching it, drives on along the closed stretch and beyond: the app's automatic vote
        // lifts it.
        lat = 50.8356;
        lon = 4.4780;
        driveTo(50.805, 4.505);
        await(() -> alerted.contains(closure));
        driveTo(50.7778, 4.5290);
        await(() -> !feed("be").contains("\"" + closure + "\""));
    }

    private static String feed(String country) {
        try (InputStream in = new GZIPInputStream(new URL(SERVER + "/report-data/" + country).openStream())) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void speedCamOfAnotherDriverIsSyncedAtLaunchAndAlertedInTheBackground() throws Exception {
        LocalServer.start();
        appService("addSpeedcam&deviceid=other&lat=50.99634&long=3.85099&country_code=be");
        List<SpeedCam> alertedCams = new CopyOnWriteArrayList<>();
        List<Collection<AlertedReport>> cards = new CopyOnWriteArrayList<>();
        NotificationBuses.getBusNotificationEvent().subscribe(event -> {
            if (event.notificationType == NotificationType.ALERTED && event.report instanceof SpeedCam) alertedCams.add((SpeedCam) event.report);
        });
        NotificationBuses.getBusAlertedReports().subscribe(cards::add);
        // The alert sound of the settings, flirt.mp3, told apart from the others by its place among the assets.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        AssetFileDescriptor flirt = app.getAssets().openFd("mp3/flirt.mp3");
        DataSource camSound = DataSource.toDataSource(flirt.getFileDescriptor(), flirt.getStartOffset(), flirt.getLength());
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The main screen opens, the driver leaves it for the home screen and drives east on the E40 from Ghent
        // to 100 m short of the cam.
        launch().pause().stop();
        lat = 51.01;
        lon = 3.81;
        driveTo(50.9968, 3.8496);
        await(() -> !alertedCams.isEmpty() && !cards.isEmpty() && cards.get(cards.size() - 1).stream().anyMatch(item -> item.report == alertedCams.get(0))
                && shadowOf(notifications).getNotification(alertedCams.get(0).hashCode()) != null);
        assertEquals(50.99634, alertedCams.get(0).getLocation().getLatitude(), 1e-6);
        assertTrue(players.stream().anyMatch(player -> camSound.equals(shadowOf(player).getDataSource())
                && (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED || shadowOf(player).getState() == ShadowMediaPlayer.State.END)));
        // Speech is on (the default): after the sound the cam (of no listed type) is announced as a speed cam.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        for (int i = 0; i < 50 && shadowOf(tts).getLastSpokenText() == null; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(app.getString(R.string.speedCamTitle) + " " + app.getString(R.string.other), shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void fixesDrivenOnTheA16AreUploadedAsFloatingCarData() throws Exception {
        LocalServer.start();
        // The launch downloads the config, which sets the FCD intervals (a sample every 5 s, sent every 60 s).
        launch();
        // Another driver near Dordrecht, heading south on the A16, sees nobody ahead; then the car drives on ahead of them.
        String behind = "data={\"sid\":\"other\",\"w\":\"A16\",\"i\":[{\"y\":51.81,\"x\":4.65,\"h\":158,\"s\":110}]}";
        String nobody = "[{\"u\":\"0\"}]";
        String ahead = post("/fcd/nl", behind);
        assertEquals(nobody, ahead);
        lat = 51.80;
        lon = 4.66;
        // A fix every second of real time, as the logger's timer samples and sends in real time (90 s at most).
        for (int second = 1; second <= 90 && ahead.equals(nobody); second++) {
            driveTo(lat - 0.0008, lon + 0.0005);
            Thread.sleep(1000);
            if (second % 5 == 0) ahead = post("/fcd/nl", behind);
        }
        assertEquals("[{\"u\":\"1\"}]", ahead);
    }

    /** Starts the app from its launcher with the walkthrough done and location allowed; gives its main screen. */
    private ActivityController<MainDrawerActivity> launch() throws Exception {
        AppPreferences.setBoolean(app, AppPreferences.finishedTutorial1, true);
        AppPreferences.setBoolean(app, AppPreferences.newPolicyAccepted, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppStart run = new AppStart().launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 1, false);
        // The splash waits for the launch tasks, which run on background threads.
        long until = System.currentTimeMillis() + 60_000;
        while (run.started.isEmpty() && System.currentTimeMillis() < until) run.awaitActivity();
        return Robolectric.buildActivity(MainDrawerActivity.class, run.started.get(0)).setup();
    }

    /** Starts the app's base service as the app does, with location allowed, and waits for its background services. */
    private ServiceController<TalririxBaseService_> startBaseService() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ServiceController<TalririxBaseService_> service = Robolectric.buildService(TalririxBaseService_.class, new Intent(app, TalririxBaseService_.class)).create().startCommand(0, 1);
        await(() -> TalririxBaseService.backgroundServicesStarted);
        return service;
    }

    /** Drives in a straight line at 120 km/h, one fix every 100 m, as the GPS reports them. */
    private void driveTo(double toLat, double toLon) throws Exception {
        float[] distanceAndBearing = new float[2];
        Location.distanceBetween(lat, lon, toLat, toLon, distanceAndBearing);
        int steps = (int) Math.ceil(distanceAndBearing[0] / 100);
        double fromLat = lat, fromLon = lon;
        for (int i = 1; i <= steps; i++) {
            lat = fromLat + (toLat - fromLat) * i / steps;
            lon = fromLon + (toLon - fromLon) * i / steps;
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            fix.setSpeed(120 / 3.6f);
            fix.setBearing((distanceAndBearing[1] + 360) % 360);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(fix);
            // Three seconds pass until the next fix; the location service takes each one in turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            await(() -> LocationState.getLocation() != null && LocationState.getLocation().getLatitude() == fix.getLatitude()
                    && LocationState.getLocation().getLongitude() == fix.getLongitude());
        }
    }

    private interface Condition {
        boolean met();
    }

    /** Lets the main looper and the app's background threads run until the condition holds (20 s at most). */
    private static void await(Condition condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.met());
    }

    private static String report(int type, double lat, double lon, int bearing) {
        return "{\"user\":{\"uid\":\"other\"},\"report\":{\"type_id\":" + type + ",\"latitude\":" + lat + ",\"longitude\":" + lon
                + ",\"country_code\":\"be\",\"bearing1\":" + bearing + "}}";
    }

    private static String slow(double lat, double lon) {
        return "{\"y\":" + lat + ",\"x\":" + lon + ",\"h\":15,\"s\":20}";
    }

    private static String appService(String query) throws Exception {
        return request(SERVER + "/app-service?q=" + BitEncoder.toBitString(query), null);
    }

    private static String post(String path, String body) throws Exception {
        return request(SERVER + path, body);
    }

    private static String request(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Authorization", "test");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(BitEncoder.toBitString(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(url, 200, connection.getResponseCode());
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void aShortSlowDownWhileDrivingKeepsTheDriveStateDriving() throws Exception {
        LocalServer.start();
        List<DrivingState> driveStates = new CopyOnWriteArrayList<>();
        DriveStateBuses.getBusDriveStateChanged().subscribe(driveStates::add);
        startBaseService();

        // North on the E19 from Antwerp: one fix at 5 km/h in a short jam, then on at 120 km/h for over 30 s.
        lat = 51.24367;
        lon = 4.48659;
        driveTo(51.25, 4.49);
        await(() -> driveStates.contains(DrivingState.DRIVING));
        Location slow = new Location(LocationManager.GPS_PROVIDER);
        slow.setLatitude(lat += 0.0001);
        slow.setLongitude(lon);
        slow.setSpeed(5 / 3.6f);
        slow.setAccuracy(5);
        slow.setTime(System.currentTimeMillis());
        slow.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(slow);
        await(() -> LocationState.getLocation() != null && LocationState.getLocation().getLatitude() == slow.getLatitude());
        for (long until = System.currentTimeMillis() + 35_000; System.currentTimeMillis() < until; Thread.sleep(1000)) driveTo(lat + 0.0009, lon);
        assertFalse(driveStates.contains(DrivingState.IDLE_WHILE_DRIVING));
    }

    @Test
    public void switchingToReplayKeepsTheAppRunning() throws Exception {
        LocalServer.start();
        // On a phone an exception on any thread of the app closes it.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        ServiceController<TalririxBaseService_> service = startBaseService();

        // The location service switches to replay, whose timer ticks each second, then the app closes.
        AppLocationService.getInstance(app).setProvider(new ReplayLocationProvider());
        Thread.sleep(2500);
        service.destroy();
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals(List.of(), crashes);
    }
}
