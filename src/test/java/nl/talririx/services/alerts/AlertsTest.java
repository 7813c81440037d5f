/*
 * Exercises the alert pipeline against the app's singletons: reports are handed straight to the
 * alert service's handleReport, while the dashboard and signal services react to static event
 * buses. The tests subscribe to those buses and record every publication in thread-safe lists,
 * since publishers may run off the main thread. The shared LocationState is set before each
 * report, and its speed decides whether an alert is raised. Results are read from the newest entry
 * of each list, because a bus may publish several times.
 */
package nl.talririx.services.alerts;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.service.country.CountryEvents;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.services.countrychanged.CountryChangedPopupService;
import nl.talririx.services.reportsinarea.DashboardReportsServiceImpl;
import nl.talririx.services.reportsinarea.SignalReportsServiceImpl;
import nl.talririx.tripregistration.TripRegistrationActivity;
import nl.talririx.fmcore.service.events.AreaBuses;
import nl.talririx.fmcore.service.events.DashboardBuses;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.service.events.DashboardUpdatedEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reports ahead as the alert service gets them from the speed-trap and speed-cam trackers (notifications and cards),
 * and the country-changed popup. The alert service keeps the first test's context, so that test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AlertsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Up to 200 rounds of 50 ms looper time and 10 ms real sleep; it returns silently at the
     * limit, so the caller asserts afterwards.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Sets the shared LocationState to one fixed point with the given speed; only the speed
     * changes between calls.
     */
    private static void driving(float metresPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.0300);
        location.setLongitude(4.7600);
        location.setSpeed(metresPerSecond);
        LocationState.setLocation(location);
    }

    /**
     * Fills in id, road and location on a fresh report and returns it with its own type, so
     * callers keep a SpeedTrap or a SpeedCam.
     */
    private static <T extends BaseReport> T at(T report, String id, double lat, double lon) {
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lon);
        report.reportId = id;
        report.road = "A12";
        report.setLocation(location);
        return report;
    }

    /**
     * Looks only at the newest published collection and compares by identity, so a report counts
     * only if that same instance is in the current cards.
     */
    private static boolean carded(List<Collection<AlertedReport>> cards, BaseReport report) {
        if (cards.isEmpty()) return false;
        for (AlertedReport alerted : cards.get(cards.size() - 1)) if (alerted.report == report) return true;
        return false;
    }

    @Test
    public void alertsForReportsAheadAreNotificationsInTheBackgroundAndCardsOnTheDashboard() throws Exception {
        List<Collection<AlertedReport>> cards = new CopyOnWriteArrayList<>();
        // The bus subscriptions record every publication made while the test runs.
        NotificationBuses.getBusAlertedReports().subscribe(cards::add);
        List<DashboardUpdatedEvent> dashboardUpdates = new CopyOnWriteArrayList<>();
        DashboardBuses.getDashboardBus().subscribe(dashboardUpdates::add);
        ReportAlertServiceImpl alerts = ReportAlertServiceImpl.getInstance(app);
        alerts.start();
        DashboardReportsServiceImpl dashboard = DashboardReportsServiceImpl.create(app);
        dashboard.start();

        // The start's phone plays each sound as 1 s.
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // Captures each media player as it is created, so the alert sound can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // In the background a speed trap ahead gets a notification, a card and its sound.
        driving(25f);
        SpeedTrap trap = at(new SpeedTrap(), "trap-1", 52.0310, 4.7700);
        // The flag is true while the report is ahead and false once it has been passed, as the
        // later call shows.
        alerts.handleReport(trap, true);
        // The sound starts during handleReport itself, before any idling.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // One second of looper time runs the 1 s sound to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // Alert notifications are keyed by the report's hashCode.
        Notification shown = shadowOf(notifications).getNotification(trap.hashCode());
        assertNotNull(shown);
        assertTrue(carded(cards, trap));
        // The dashboard publishes off the main thread, so the test waits for an update holding the
        // trap.
        await(() -> !dashboardUpdates.isEmpty() && dashboardUpdates.get(dashboardUpdates.size() - 1).activeReports.contains(trap));
        assertTrue(dashboardUpdates.get(dashboardUpdates.size() - 1).activeReports.contains(trap));

        // Passed: the notification and the card go.
        alerts.handleReport(trap, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(trap.hashCode()));
        // The newest card set is empty once the trap has been passed.
        assertTrue(cards.get(cards.size() - 1).isEmpty());

        // Standing still, a new report is tracked without an alert.
        driving(1f);
        SpeedTrap slow = at(new SpeedTrap(), "trap-2", 52.0320, 4.7800);
        alerts.handleReport(slow, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(slow.hashCode()));

        // Speed-cam alerts switched off in the settings: none.
        driving(25f);
        // Speed-cam alerts are switched off; they are switched back on before the foreground step.
        PreferenceKeys.signalPaal.setBoolean(app, false);
        SpeedCam cam = at(new SpeedCam(), "cam-1", 52.0330, 4.7900);
        alerts.handleReport(cam, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(cam.hashCode()));
        assertTrue(!carded(cards, cam));

        // In the foreground the card shows but no notification.
        PreferenceKeys.signalPaal.setBoolean(app, true);
        // The trip screen in the foreground; the second of looper time lets the app register as
        // foreground.
        ActivityController<TripRegistrationActivity> screen = Robolectric.buildActivity(TripRegistrationActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SpeedCam next = at(new SpeedCam(), "cam-2", 52.0340, 4.8000);
        alerts.handleReport(next, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(next.hashCode()));
        assertTrue(carded(cards, next));
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The services and the screen are paused and stopped, so later tests start without them
        // running.
        alerts.stop();
        dashboard.stop();
    }

    @Test
    public void crossingIntoGermanyInTheBackgroundWelcomesWithANotification() {
        CountryChangedPopupService popup = new CountryChangedPopupService(app);
        popup.start();
        // Counted before, since earlier tests may leave notifications behind.
        int before = shadowOf(notifications).size();
        // The same mode is set in the session settings and posted on the country bus.
        SessionSettings.setMode(13);
        CountryEvents.getShouldShowCountryChangedPopup().post(13);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, shadowOf(notifications).size());
        boolean welcomed = false;
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // String.valueOf turns a missing title into "null", so the comparison never throws.
            welcomed |= "Welcome to Germany".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        assertTrue(welcomed);
        popup.stop();
    }

    @Test
    public void signalReportsInTheAreaHandTheSpeedTrapsAroundTheDriverToTheAlertTasks() throws Exception {
        List<List<SpeedTrap>> inArea = new CopyOnWriteArrayList<>();
        AreaBuses.getSpeedTrapsInArea().subscribe(inArea::add);
        SpeedTrap near = at(new SpeedTrap(), "trap-near", 52.0310, 4.7700);
        // Geohashes of precision 7 are set on both traps.
        near.setGeoHash(GeoHash.fromCoordinates(52.0310, 4.7700, 7));
        // The far trap is about 0.83° further south, over 90 km away.
        SpeedTrap far = at(new SpeedTrap(), "trap-far", 51.2000, 4.4000);
        far.setGeoHash(GeoHash.fromCoordinates(51.2000, 4.4000, 7));
        // The cache is keyed by the current session mode, the one the signal service looks up.
        AppReportCache.getInstance(app).speedTraps.put(SessionSettings.getMode(), List.of(near, far));
        SignalReportsServiceImpl signals = SignalReportsServiceImpl.getInstance(app);
        signals.start();

        // The location service's 25 m update near Gouda: only the trap within reach is handed on.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.0300);
        here.setLongitude(4.7600);
        // A bearing of 80° heads roughly east, towards the near trap's greater longitude.
        here.setBearing(80f);
        LocationBuses.getBus25M().post(here);
        // The area list is published off the calling thread, so the test waits for it.
        await(() -> !inArea.isEmpty());
        // The newest publication holds the near trap alone.
        assertEquals(List.of(near), inArea.get(inArea.size() - 1));
        signals.stop();
    }
}
