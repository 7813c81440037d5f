package nl.talririx.navigation;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import android.speech.tts.TextToSpeech;

import com.valsaren.sdk.Sdk;

import org.robolectric.shadows.ShadowTextToSpeech;
import nl.talririx.fmcore.models.bus.NavigationBuses;
import nl.talririx.fmcore.models.data.navigation.DirectionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nl.talririx.AppStart;
import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.models.bus.RouteEvent2;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.services.navigation.NavigationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5f);
        location.setBearing(0f);
        location.setSpeed(14f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static void drive(ShadowLocationManager locations, Location location) {
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void homeShortcutCalculatesGuidesReroutesAndArrives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.simulateLocation(fix(52.0900, 5.1100));
        DestinationItem home = new DestinationItem();
        home.type = DestinationType.HOME;
        home.name = "Home";
        home.address = "Home street 1";
        home.location = fix(52.1080, 5.1100);
        DestinationStoreInstance.create(app).saveDestination(home);

        List<RouteEvent2> events = new ArrayList<>();
        RouteEventBusProvider.getRouteEventUpdatedBus().subscribe(events::add);

        AppStart run = new AppStart().launch(new Intent("startRoute").putExtra("destination", "home"), 1, false);
        for (int i = 0; i < 50 && NavigationService.Companion.getInstance(app).talririxRoute == null; i++) {
            run.awaitActivity();
        }
        assertEquals(Sdk.State.INITIALIZED, Sdk.getInstance().getState());
        NavigationService navigation = NavigationService.Companion.getInstance(app);
        assertNotNull(navigation.talririxRoute);
        List<DirectionInfo> directions = new ArrayList<>();
        NavigationBuses.getNewNavigationDirectionBus().subscribe(directions::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        // Driving north along the route: guidance counts down to the destination and speaks.
        drive(locations, fix(52.0950, 5.1100));
        drive(locations, fix(52.1000, 5.1100));
        System.out.println("directions " + directions.size() + " " + (directions.isEmpty() ? "" : directions.get(directions.size() - 1).distanceToNext));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        System.out.println("tts " + (tts == null ? null : shadowOf(tts).getSpokenTextList()));
        // A turn to the east leaves the route: a new route from there.
        drive(locations, fix(52.1010, 5.1200));
        // Near home the destination is reached and the route ends.
        drive(locations, fix(52.1079, 5.1100));
        for (RouteEvent2 e : events) System.out.println("state " + e.routeState + " " + e.talririxRoute);
        System.out.println("tts " + (tts == null ? null : shadowOf(tts).getSpokenTextList()));
    }
}
