/*
 * Static helpers and one end-to-end test for a CITS session. launchWithCits grants location,
 * points the CITS setting at the development server and starts the app. driveUntil then feeds
 * eastbound GPS fixes, advances the main looper and runs any services the app starts, until a
 * condition holds. Small queries read the local server's JSON state (vehicles, positions, event
 * confirmations) and the app's state (alerted reports, held events). locations, longitude and east
 * are shared statics, so launchWithCits must run before driveUntil. The test walks through these
 * steps in order: upload, confirmation, lane-closure warning, matrix speed past the portal,
 * removal, reconnect and deletion by a newer version.
 */
package nl.talririx.cits;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import landeto.cits.sdk.core.model.response.BridgeClosed;
import landeto.cits.sdk.core.model.response.IceOnTheRoad;
import landeto.cits.sdk.core.model.response.IncomingEmergencyVehicle;
import landeto.cits.sdk.core.model.response.SpeedAdvice;
import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;
import localserver.CitsServer;
import nl.talririx.AppStart;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.models.bus.cits.CitsBuses;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;
import nl.talririx.managers.cits.CitsManager;
import nl.talririx.managers.cits.CitsLaneClosedManager;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.services.alerts.ReportAlertServiceImpl;
import nl.talririx.session.SessionHolder;
import nl.talririx.util.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A CITS session against the local CITS server, started by the app's own gate (the CITS server setting), driving
 * east on the A12 towards a matrix portal whose right lane is closed, with an ambulance nearby.
 */
@RunWith(RobolectricTestRunner.class)
public class CitsTest {

    /**
     * Set only by launchWithCits; driveUntil uses it without a null check.
     */
    private static ShadowLocationManager locations;
    /**
     * The car's current longitude, reset on launch and advanced by each tick of driveUntil.
     */
    private static double longitude;
    /** How far east the drive goes: short of the first matrix portal (at 5.0500) unless a test moves it on. */
    private static double east = 5.0495;

    /**
     * Builds an eastbound fix (bearing 90, 25 m/s, 5 m accuracy). Its elapsed-realtime stamp comes
     * from SystemClock, which Robolectric ties to the looper clock the helpers advance.
     */
    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5f);
        location.setBearing(90f);
        location.setSpeed(25f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Starts the app with location permission and the CITS server setting pointing at the local CITS server. */
    static void launchWithCits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch so the app can read location from its first start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Reset on every launch because the field is static and a previous test may have moved it.
        longitude = 5.0400;
        AppPreferences.setString(app, AppPreferences.citsBaseUrl, "DEVELOPMENT");
        new AppStart().launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 1, false);
    }

    /** Drives slowly east on the A12 until the condition holds, 30 s at most; services the app starts run. */
    static void driveUntil(BooleanSupplier condition) throws Exception {
        // At most 300 ticks, each moving 0.00002 degrees east and clamped at east. For example,
        // starting from 5.0400, one call reaches 5.0460 after 300 ticks, and the 5.0495 cap is
        // reached only after 475 ticks spread over several calls.
        for (int t = 0; t < 300 && !condition.getAsBoolean(); t++) {
            longitude = Math.min(longitude + 0.00002, east);
            locations.simulateLocation(fix(52.0760, longitude));
            // The real sleep gives the CITS connection thread time to work between looper steps.
            Thread.sleep(50);
            // Each tick advances the looper clock by 100 ms, so 300 ticks span the 30 s limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service;
            // Robolectric only records startService intents, so each recorded service is built by
            // class name and run through create and startCommand. The loop drains the queue,
            // including services started by those it runs.
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
            }
        }
        // Checked again after the loop so that a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    static JsonObject vehicle() {
        JsonObject state = CitsServer.start().state();
        // Returns the first vehicle in the server's state, or null while none is registered.
        return state.getAsJsonArray("vehicles").size() == 0 ? null : state.getAsJsonArray("vehicles").get(0).getAsJsonObject();
    }

    private static int positions() {
        return vehicle() == null ? 0 : vehicle().get("positions").getAsInt();
    }

    private static int confirmations(String eventID) {
        for (com.google.gson.JsonElement event : CitsServer.start().state().getAsJsonArray("events")) {
            if (event.getAsJsonObject().get("eventID").getAsString().equals(eventID)) return event.getAsJsonObject().get("confirmations").getAsInt();
        }
        // -1 marks an event the server does not hold, which keeps it apart from zero
        // confirmations.
        return -1;
    }

    /**
     * Builds the current notification items and reports whether any of them carries a
     * CitsLaneClosed report.
     */
    private static boolean laneClosureAlerted(Context app) {
        for (AlertedReport item : ReportAlertServiceImpl.getInstance(app).buildNotificationItems()) {
            if (item.report instanceof CitsLaneClosed) return true;
        }
        return false;
    }

    /** Whether the app holds an event of this kind now (a copy: the CITS connection thread changes the list). */
    private static boolean holds(Class<? extends BaseEvent> type) {
        for (BaseEvent event : new ArrayList<>(CitsManager.singleton.getInstance(RuntimeEnvironment.getApplication()).eventManager.getActualEvents())) {
            if (type.isInstance(event)) return true;
        }
        return false;
    }

    @Test
    public void sessionUploadsConfirmsWarnsOfClosedLaneAndReconnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launchWithCits();
        CitsLaneClosedManager lanes = CitsLaneClosedManager.Companion.getInstance(app);
        // A copy-on-write list, because the bus may add speeds from another thread while the test
        // reads them.
        List<Integer> vmsSpeeds = new CopyOnWriteArrayList<>();
        CitsBuses.getBusCitsMaxSpeed().subscribe(vmsSpeeds::add);

        // The service starts on its own timer, registers the car and uploads its positions; the server then sends
        // the events of the area: the ambulance is confirmed once and the closed lane ahead is announced.
        driveUntil(() -> positions() > 0 && lanes.laneClosed != null && laneClosureAlerted(app));
        assertEquals("Car", vehicle().getAsJsonObject("vehicleInfo").get("vehicleType").getAsString());
        assertEquals(52.0760, vehicle().get("latitude").getAsDouble(), 1e-6);
        // The positions follow the car: the last one lies within a tick's drive of it.
        assertEquals(longitude, vehicle().get("longitude").getAsDouble(), 0.001);
        assertEquals(1, confirmations("ambulance-1"));
        assertEquals(1, lanes.laneClosed.laneCount);

        // Speed advice, the bridge and ice on the road reach the app too, but this brand shows no card for them
        // (the internal and truck builds do): none of them becomes a report, and no plain advice is held.
        assertTrue(holds(SpeedAdvice.class) && holds(BridgeClosed.class) && holds(IceOnTheRoad.class));
        for (AlertedReport item : ReportAlertServiceImpl.getInstance(app).buildNotificationItems()) {
            BaseReport report = item.report;
            assertFalse(CitsExtensionsKt.isSpeedAdvice(report) || CitsExtensionsKt.isBridgeClosed(report) || CitsExtensionsKt.isWeather(report));
        }
        assertNull(SessionHolder.getSession());
        // The matrix signs' 70 km/h applies only once the car has passed the portal, not on the way to it.
        assertFalse(vmsSpeeds.isEmpty());
        // No 70 yet, because the drive so far stopped at 5.0495, short of the portal at 5.0500.
        assertFalse(vmsSpeeds.contains(70));
        // Jumps past the portal and raises the cap to 5.0530 so the next drive can keep going
        // beyond it.
        longitude = 5.0505;
        east = 5.0530;
        driveUntil(() -> vmsSpeeds.contains(70));

        // The road authority lifts the closure: the sign's deletion withdraws the warning and its whole portal.
        CitsServer.start().removeEvent("vms-a12-1-3");
        // The last speed published after the removal must be 0. The list is known to be non-empty
        // from the check above.
        driveUntil(() -> !laneClosureAlerted(app) && vmsSpeeds.get(vmsSpeeds.size() - 1) == 0);

        // A server restart closes the socket: the app reconnects, registers again and goes on uploading.
        int before = positions();
        CitsServer.start().closeSockets();
        driveUntil(() -> positions() > before + 2);
        // Registering again does not confirm the ambulance a second time.
        assertEquals(1, confirmations("ambulance-1"));

        // A newer version flagged as deleted drops the event the app holds.
        CitsServer.start().putEvent(JsonParser.parseString("{'type':'IncomingEmergencyVehicle','version':2,"
                + "'info':{'eventID':'ambulance-1','isDeleted':true},"
                + "'where':{'geojson':{'type':'Point','coordinates':[5.0750,52.0850]}}}").getAsJsonObject());
        driveUntil(() -> !holds(IncomingEmergencyVehicle.class));
    }
}
