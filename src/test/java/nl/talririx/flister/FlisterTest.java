/*
 * Runs the app under Robolectric with a simulated GPS provider and checks that
 * FlisterAlertActivity is started only once per encounter with a nearby emergency vehicle. The
 * test grants location permission, enables GPS and assigns the shadow LocationManager before it
 * launches the app. It then calls drive once per leg. Each drive call feeds fixes at 100 ms
 * intervals of real time, moves the main looper forward by the same step and moves started alert
 * intents into the shared alerts list. Every assertion reads that list as a running total, so each
 * expected count includes the alerts of earlier legs.
 */
package nl.talririx.flister;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nl.selvoto.flister.model.FlisterNotification;
import nl.selvoto.flister.model.FlisterTypeEnum;
import nl.selvoto.flister.ui.FlisterAlertActivity;
import be.landeto.touringmobilis.R;
import nl.talririx.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Warnings of emergency vehicles near the driver, from the local Flister service (an ambulance east-bound on the A12). */
@RunWith(RobolectricTestRunner.class)
public class FlisterTest {

    /**
     * Assigned by the test before its first drive call; drive dereferences it, so calling drive
     * earlier throws a NullPointerException.
     */
    private ShadowLocationManager locations;
    /**
     * Never cleared, so it keeps growing across every drive call in the test.
     */
    private final List<Intent> alerts = new ArrayList<>();

    /**
     * Bearing 90 is due east and 20 m/s is 72 km/h; the wall-clock and elapsed-realtime stamps
     * make the fix current when it is delivered.
     */
    private static Location fix(double lat, double lon, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        location.setBearing(90f);
        location.setSpeed(20f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Drives at one place for the given real time (Flister polls on its own timer), collecting the alerts started. */
    private void drive(double lat, double lon, float accuracy, int millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Steps of 100 ms, so 2500 ms gives 25 fixes and 4000 ms gives 40.
        for (int t = 0; t < millis; t += 100) {
            locations.simulateLocation(fix(lat, lon, accuracy));
            // The real sleep gives the app's own timer wall-clock time, while idleFor moves the
            // main looper's clock forward by the same 100 ms so work posted there runs.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent;
            // Takes every activity started since the last step and keeps only the alert screen's
            // intents; all others are discarded.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent().getClassName().equals(FlisterAlertActivity.class.getName())) alerts.add(intent);
            }
        }
    }

    @Test
    public void ambulanceNearbyIsAlertedOncePerEncounter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Launched only after permission and provider setup, so the app finds location available
        // from the start; run is kept to show the captured alert later.
        AppStart run = new AppStart().launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 1, false);

        // 500 m behind the ambulance, but with fixes too rough (accuracy over 50 m) to send: no alert.
        drive(52.0820, 5.0627, 80f, 2500);
        assertEquals(0, alerts.size());

        // Accurate fixes: one alert, however often the service answers with the same ambulance.
        drive(52.0820, 5.0627, 5f, 4000);
        assertEquals(1, alerts.size());
        FlisterNotification ambulance = alerts.get(0).getParcelableExtra(FlisterAlertActivity.EXTRA_FLISTER_NOTIFICATION);
        assertEquals(FlisterTypeEnum.AMBULANCE, ambulance.getType());
        // A delta of 10 accepts any distance from 490 to 510.
        assertEquals(500, ambulance.getDistance(), 10);
        // run.show turns the captured intent into a displayed activity, so its views can be
        // checked.
        Activity alert = run.show(alerts.get(0));
        assertTrue(((TextView) alert.findViewById(R.id.flister_alert_title)).getText().toString().contains("Ambulance approaching"));
        // The text must contain the distance truncated to an int; a distance of 503.7 has to
        // appear as 503.
        assertTrue(((TextView) alert.findViewById(R.id.flister_alert_distance)).getText().toString().contains(String.valueOf((int) ambulance.getDistance())));

        // Far from it the service answers {}: the alert closes, and the next encounter alerts again.
        drive(52.0400, 5.0000, 5f, 3000);
        // This is the same activity object run.show returned, so the app itself must have finished
        // it.
        assertTrue(alert.isFinishing());
        // Nine seconds back at the first point; the count rises from 1 to 2 only if the earlier
        // empty answer reset the once-per-encounter rule.
        drive(52.0820, 5.0627, 5f, 9000);
        assertEquals(2, alerts.size());
    }
}
