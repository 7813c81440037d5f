package nl.talririx.report;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.GZIPInputStream;

import nl.talririx.AppStart;
import nl.talririx.FreshAppRunner;
import nl.talririx.controllers.activities.report.ReportActivity;
import nl.talririx.controllers.activities.report.ReportByLocationActivity;
import nl.talririx.controllers.activities.report.ReportOtherActivity;
import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity;
import nl.talririx.controllers.activities.retrieve.RetrieveLocationAndDirectionActivity;
import nl.talririx.controllers.fragments.overview.ReportThanksFragment;
import nl.talririx.controllers.fragments.report.speedtrap.AutomaticReportFragment;
import nl.talririx.controllers.fragments.report.speedtrap.ReportSpeedTrapDirectionFragment;
import nl.talririx.controllers.fragments.report.speedtrap.ReportSpeedTrapInAreaFragment;
import nl.talririx.controllers.fragments.reportlocation.InvalidLocationFragment;
import nl.talririx.controllers.fragments.reportlocation.ValidateLocationFragment;
import nl.talririx.fmcore.data.BitEncoder;
import nl.talririx.fmcore.data.model.reports.SpeedCamCategories;
import nl.talririx.fmcore.nearby.RoadInfoFetcher;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.models.types.ReportType;
import nl.talririx.util.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reporting a road event as a driver does: the app runs to its main screen, GPS fixes arrive through the location
 * manager, the driver taps Report, picks a type and goes through its screens; the report reaches the local server.
 */
@RunWith(FreshAppRunner.class)
public class ReportTest {

    private AppStart run;
    private Activity main;

    /** Starts the app past the walkthrough and drives a fix on the A4 near Leiden, heading south-west. */
    private void startDriving() throws Exception {
        startDriving(52.1650, 4.5000);
    }

    private void startDriving(double lat, double lon) throws Exception {
        openApp();
        fix(lat, lon, 200f);
    }

    /** Opens the app on its main screen, no fix yet. */
    private void openApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.setBoolean(app, AppPreferences.finishedTutorial1, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        run = toMainScreen();
        main = run.screens.get(1);
    }

    /** Launches the app as the phone's launcher does and shows the screen it opens next (the main screen). */
    public static AppStart toMainScreen() throws Exception {
        AppStart run = new AppStart().launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 1, false);
        Intent next = run.started.isEmpty() ? null : run.started.get(0);
        // The launch tasks run on real threads: wait for them in real time too (at most about 20 s).
        for (int i = 0; i < 100 && next == null; i++) {
            next = run.awaitActivity();
            if (next == null) Thread.sleep(100);
        }
        run.show(next);
        return run;
    }

    private static void fix(double lat, double lon, float bearing) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setBearing(bearing);
        fix.setSpeed(25f);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Report on the main screen and returns the report screen. */
    private Activity openReport() throws Exception {
        main.findViewById(R.id.reportButton).performClick();
        return run.show(run.awaitActivity());
    }

    /** Taps the row of the given type in the type picker and returns the intent of the screen it opens. */
    private Intent pick(Activity report, ReportType type) throws Exception {
        RecyclerView list = report.findViewById(R.id.rv_report);
        String label = report.getString(type.labelRes);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(label)) {
                holder.itemView.performClick();
                return run.awaitActivity();
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Hands the child screen's result back to the screen that started it, as Android does when the child finishes. */
    private static void returnResult(Activity parent, Intent started, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** A GET on the local server, unpacked when gzipped. */
    static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        try (InputStream in = "application/gzip".equals(connection.getContentType()) ? new GZIPInputStream(connection.getInputStream()) : connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets the app's background sends run until the server's answer to path satisfies the condition (at most 10 s). */
    static String await(String path, Predicate<String> condition) throws Exception {
        String body = get(path);
        for (int i = 0; i < 100 && !condition.test(body); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            body = get(path);
        }
        return body;
    }

    @Test
    public void stationaryVehicleIsSentToTheReportsApiAndShowsUpInTheFeed() throws Exception {
        startDriving();
        Activity report = openReport();
        Intent byLocation = pick(report, ReportType.STATIONARY_VEHICLE);
        assertEquals(ReportByLocationActivity.class.getName(), byLocation.getComponent().getClassName());
        Activity screen = run.show(byLocation);
        // A stationary vehicle is never reported for both directions.
        assertEquals(View.GONE, screen.findViewById(R.id.bothDirections).getVisibility());
        screen.findViewById(R.id.sendButton).performClick();
        returnResult(report, byLocation, screen);

        assertTrue(((FragmentActivity) report).getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof ReportThanksFragment);
        String feed = await("/report-data/nl", body -> body.contains(",5,[]"));
        assertTrue(feed, feed.contains("[\"A4\""));
        assertTrue(feed, feed.contains(",5,[]"));
    }

    @Test
    public void otherReportNeedsTextAndSendsIt() throws Exception {
        startDriving();
        Activity report = openReport();
        // No row of the picker leads here: types it does not list open the free-text screen.
        ((ReportActivity) report).reportType = ReportType.OTHER;
        ((ReportActivity) report).handleReportType(ReportType.OTHER);
        Intent otherIntent = run.awaitActivity();
        assertEquals(ReportOtherActivity.class.getName(), otherIntent.getComponent().getClassName());
        Activity other = run.show(otherIntent);
        View continueButton = other.findViewById(R.id.continueButton);
        EditText text = other.findViewById(R.id.otherEditText);
        assertEquals(View.GONE, continueButton.getVisibility());
        text.setText("Loose cattle");
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        text.setText("");
        assertEquals(View.GONE, continueButton.getVisibility());
        text.setText("Loose cattle");
        continueButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\"Loose cattle\"", ((TextView) other.findViewById(R.id.validationText)).getText().toString());
        other.findViewById(R.id.sendButton).performClick();
        returnResult(report, otherIntent, other);

        String feed = await("/report-data/nl", body -> body.contains("Loose cattle"));
        assertTrue(feed, feed.contains("Loose cattle"));
    }

    @Test
    public void atAPassedHectometrePostASpeedTrapIsReportedWithRoadAndDirection() throws Exception {
        startDriving();
        // The road-info service records the hectometre post of the A4 that the car passes at Leiden.
        for (int i = 0; i < 100 && HmpHistory.getPassedHmps().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Activity report = openReport();
        Intent trapIntent = pick(report, ReportType.SPEED_TRAP);
        Activity trap = run.show(trapIntent);
        RecyclerView passed = trap.findViewById(R.id.selectHmpRoadList);
        assertTrue(texts(passed).contains("A4|29.5|"));
        passed.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The road's two ends come from the road list; the driver picks the way towards Den Haag.
        assertNotNull(withText(trap.getWindow().getDecorView(), "Amsterdam"));
        withText(trap.getWindow().getDecorView(), "Den Haag").performClick();
        trap.findViewById(R.id.sendButton).performClick();
        returnResult(report, trapIntent, trap);

        String feed = await("/report-data/nl", body -> body.contains("hmp 29.5"));
        assertTrue(feed, feed.contains("[\"A4\",\"hmp 29.5 Leiden\""));
    }

    @Test
    public void aTypoInTheManualHectometreKeepsTheLastValidValue() throws Exception {
        startDriving();
        Activity report = openReport();
        Intent trapIntent = pick(report, ReportType.SPEED_TRAP);
        Activity trap = run.show(trapIntent);
        trap.findViewById(R.id.manualButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView roads = trap.findViewById(R.id.selectRoadList);
        roads.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        roads.layout(0, 0, 480, 800);
        View road = withText(roads, "A4");
        while (!road.hasOnClickListeners()) road = (View) road.getParent();
        road.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText hmp = trap.findViewById(R.id.hmpEditText);
        hmp.setText("29.5");
        // A second decimal is refused: the field goes back to 29.5, and so does the value reported.
        hmp.setText("29.55");
        assertEquals("29.5", hmp.getText().toString());
        trap.findViewById(R.id.continueButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withText(trap.getWindow().getDecorView(), "Den Haag").performClick();
        trap.findViewById(R.id.sendButton).performClick();
        returnResult(report, trapIntent, trap);

        String feed = await("/report-data/nl", body -> body.contains("hmp 29.5"));
        assertTrue(feed, feed.contains("[\"A4\",\"hmp 29.5 "));
    }

    @Test
    public void speedTrapInBelgiumIsPlacedOnTheDrivenPath() throws Exception {
        // Driving south on the E19 north of Brussels: the report screen offers the last fixes of the path.
        startDriving(50.9550, 4.4310);
        fix(50.9500, 4.4300, 190f);
        fix(50.9450, 4.4290, 190f);
        fix(50.9400, 4.4280, 190f);
        Activity report = openReport();
        Intent trapIntent = pick(report, ReportType.SPEED_TRAP);
        Activity trap = run.show(trapIntent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(trap) instanceof AutomaticReportFragment);
        trap.findViewById(R.id.previousLocationButton).performClick();
        trap.findViewById(R.id.continueButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(trap) instanceof ReportSpeedTrapDirectionFragment);
        withText(trap.getWindow().getDecorView(), trap.getString(R.string.common_my_direction)).performClick();
        trap.findViewById(R.id.sendButton).performClick();
        returnResult(report, trapIntent, trap);

        String feed = await("/report-data/be", body -> !body.contains("\"fl\":[]"));
        assertTrue(feed, feed.contains("\"fl\":[[[\"t"));
    }

    @Test
    public void speedCamIsAddedAsANewRevision() throws Exception {
        startDriving();
        Activity report = openReport();
        Intent camIntent = pick(report, ReportType.SPEED_CAM);
        Activity cam = run.show(camIntent);
        // The suggested limit (the road's 100 km/h) is stepped down to 90.
        cam.findViewById(R.id.maxSpeedMin).performClick();
        assertEquals("90", ((TextView) cam.findViewById(R.id.selectedMaxSpeed)).getText().toString());
        cam.findViewById(R.id.sendButton).performClick();
        returnResult(report, camIntent, cam);

        String revisions = await("/app-service?q=" + BitEncoder.toBitString("getSpeedcamRevisions&versie=0"), body -> body.contains("link"));
        String link = revisions.replaceAll("(?s).*\"link\":\"http://127.0.0.1:8765([^\"]*)\".*", "$1");
        String revision = get(link);
        assertTrue(revision, revision.contains("\"new\":[{"));
        assertTrue(revision, revision.contains("\"bearing1\":200"));
        assertTrue(revision, revision.contains("\"type_id\":" + SpeedCamCategories.getPrimaryValue(8)));
    }

    @Test
    public void speedCamOffTheKnownRoadsSuggestsTheDrivingSpeed() throws Exception {
        // On the Veluwe, far from the roads the server knows, at 90 km/h: rounded up, 100 is suggested.
        startDriving(52.10, 5.80);
        Activity cam = run.show(pick(openReport(), ReportType.SPEED_CAM));
        assertEquals("100", ((TextView) cam.findViewById(R.id.selectedMaxSpeed)).getText().toString());
    }

    @Test
    public void maximumSpeedAndAreaReportsAreSent() throws Exception {
        startDriving();
        Activity report = openReport();
        Intent speedIntent = pick(report, ReportType.MAX_SPEED);
        Activity speed = run.show(speedIntent);
        // Nothing is sent before a speed is chosen: the send button has no action yet.
        RecyclerView speeds = speed.findViewById(R.id.maximumSpeedRecyclerView);
        ((View) withText(speeds, "80").getParent()).performClick();
        assertEquals("80", ((TextView) speed.findViewById(R.id.selectedMaxSpeedText)).getText().toString());
        speed.findViewById(R.id.sendButton).performClick();
        returnResult(report, speedIntent, speed);
        // The road's limit is corrected around the reported place, as the app's road info then reads it.
        int limit = 0;
        for (int i = 0; i < 100 && limit != 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            limit = RoadInfoFetcher.fetchRoadInfoWithPrevious(report, LocationState.getLocation(), LocationState.getLocation()).maxSpeed;
        }
        assertEquals(80, limit);

        report = openReport();
        Intent areaIntent = pick(report, ReportType.BUMPY_ROAD);
        Activity area = run.show(areaIntent);
        assertEquals(area.getString(R.string.report_area_bad_road), ((TextView) area.findViewById(R.id.title)).getText().toString());
        area.findViewById(R.id.sendButton).performClick();
        returnResult(report, areaIntent, area);
        String feed = await("/report-data/nl", body -> body.contains(",8,[]"));
        assertTrue(feed, feed.contains(",8,[]"));
    }

    /** A phone whose geocoder has no backend: each address lookup answers null, as the platform's does then. */
    @Implements(Geocoder.class)
    public static class NoGeocoderBackend {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return null;
        }
    }

    @Test
    @Config(shadows = NoGeocoderBackend.class)
    public void areaReportsAreSentWhenThePhoneHasNoGeocoder() throws Exception {
        // Near Gouda, 1.75 km off the A12, out of the road info's reach: the area screens and the report screen ask the
        // geocoder for the road.
        startDriving(52.0610, 4.7700);
        Activity report = openReport();
        Intent areaIntent = pick(report, ReportType.BUMPY_ROAD);
        Activity area = run.show(areaIntent);
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        area.findViewById(R.id.sendButton).performClick();
        returnResult(report, areaIntent, area);
        String feed = await("/report-data/nl", body -> body.contains(",8,[]"));
        assertTrue(feed, feed.contains(",8,[]"));

        // With no hectometre post passed, a speed trap there is reported for the area too.
        report = openReport();
        Intent trapIntent = pick(report, ReportType.SPEED_TRAP);
        Activity trap = run.show(trapIntent);
        assertTrue(current(trap) instanceof ReportSpeedTrapInAreaFragment);
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        trap.findViewById(R.id.sendButton).performClick();
        returnResult(report, trapIntent, trap);
        feed = await("/report-data/nl", body -> !body.contains("\"fl\":[]"));
        assertFalse(feed, feed.contains("\"fl\":[]"));
    }

    @Test
    public void locationAndDirectionAreAwaitedWhenAReportNeedsThem() throws Exception {
        // Before any fix the location is awaited; after ten seconds the screen says it was not found.
        openApp();
        Activity report = openReport();
        Intent retrieveIntent = pick(report, ReportType.ACCIDENT);
        Activity retrieve = run.show(retrieveIntent);
        assertEquals(retrieve.getString(R.string.report_determining_location), ((TextView) retrieve.findViewById(R.id.infoMessage)).getText().toString());
        for (int i = 0; i < 120 && !(current(retrieve) instanceof InvalidLocationFragment); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(retrieve.getString(R.string.report_location_not_found), ((TextView) retrieve.findViewById(R.id.errorMessage)).getText().toString());
        retrieve.findViewById(R.id.retryButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(retrieve) instanceof ValidateLocationFragment);
        fix(52.1650, 4.5000, 200f);
        for (int i = 0; i < 50 && !retrieve.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        returnResult(report, retrieveIntent, retrieve);
        // With the fix the chosen report goes on.
        assertEquals(ReportByLocationActivity.class.getName(), run.awaitActivity().getComponent().getClassName());
        assertEquals(0, SessionSettings.getMode());

        Location still = new Location(LocationState.getLocation());
        still.removeBearing();
        LocationState.setLocation(still);
        report = openReport();
        // In the Netherlands a speed trap needs no direction ...
        assertEquals(ReportSpeedTrapActivity.class.getName(), pick(report, ReportType.SPEED_TRAP).getComponent().getClassName());
        // ... an obstacle does: the direction is awaited first.
        Intent retrieveDirection = pick(report, ReportType.OBSTACLE);
        assertEquals(RetrieveLocationAndDirectionActivity.class.getName(), retrieveDirection.getComponent().getClassName());
        Activity screen = run.show(retrieveDirection);
        assertEquals(screen.getString(R.string.report_determining_direction), ((TextView) screen.findViewById(R.id.infoMessage)).getText().toString());
        screen.findViewById(R.id.closeButton).performClick();
        assertTrue(screen.isFinishing());

        // Outside the Netherlands a speed trap needs a direction too.
        SessionSettings.setMode(1);
        assertTrue(ReportActivity.isDirectionRequired(ReportType.SPEED_TRAP));
        assertFalse(ReportActivity.isDirectionRequired(ReportType.OTHER));
    }

    private static Fragment current(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
    }

    static View withText(View view, String text) {
        return AppStart.find(view, candidate -> candidate instanceof TextView && text.equals(((TextView) candidate).getText().toString()));
    }
}
