/*
 * Drives the navigation engine the way the app does, in one process. The first test runs without
 * location permission, where the launch task cancels and route requests fail. The second starts
 * from the home shortcut with GPS granted and goes through route calculation, spoken guidance, a
 * reroute after leaving the route, and arrival at home. Positions come from the shadow
 * LocationManager and time from idling the main looper. Results are read from the route-event and
 * direction buses the test subscribes to, and from the shared NavigationService instance. Sdk
 * state is one per process, so name order runs the permission-less test while the engine is still
 * uninitialised.
 */
package nl.talririx.navigation;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.valsaren.sdk.Sdk;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nl.talririx.AppStart;
import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.fmcore.models.bus.NavigationBuses;
import nl.talririx.fmcore.models.data.navigation.DirectionInfo;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.data.marker.MarkerItem;
import nl.talririx.models.data.routes.CalculateTalririxRouteRequest;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.types.RouteResult;
import nl.talririx.services.navigation.NavigationService;
import nl.talririx.widget.data.DataListener;

import static nl.talririx.AppStart.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The navigation engine as the app drives it: start at launch, route, guidance, rerouting, arrival. The engine is
 * one per process, so the test without permission runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NavigationTest {

    /** A GPS fix reaches the app and the engine; the app then runs for two seconds. */
    private static void drive(ShadowLocationManager locations, double lat, double lon) {
        // Each position is followed by two seconds of looper time so the engine and the app's
        // handlers have handled it before the assertions.
        locations.simulateLocation(fix(lat, lon));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Reduces events to their routeState values so sequences compare as plain lists such as [0,
     * 3].
     */
    private static List<Integer> states(List<RouteEvent> events) {
        List<Integer> states = new ArrayList<>();
        for (RouteEvent event : events) states.add(event.routeState);
        return states;
    }

    @Test
    public void engineWaitsForLocationPermissionAndRoutesFailMeanwhile() {
        Application app = RuntimeEnvironment.getApplication();
        // The generated launch task singleton for this application.
        NavigationLaunchTask task = NavigationLaunchTask_.getInstance_(app);
        task.execute();
        // Without permission, the task cancels itself and the SDK stays uninitialised.
        assertTrue(task.isCancelled());
        assertEquals(Sdk.State.UNINITIALIZED, Sdk.getInstance().getState());

        List<RouteResult> results = new ArrayList<>();
        // The same 2 km trip the second test drives; with no engine, the listener must be called
        // once, with ERROR_OTHER and null routes.
        new NavigationService(app, (byte) 0).calculateRoute(new CalculateTalririxRouteRequest(52.0900, 5.1100, 52.1080, 5.1100), new DataListener() {
            @Override
            public void onRouteLoaded(RouteResult result, List<TalririxRoute> routes) {
                results.add(result);
                assertNull(routes);
            }

            @Override
            public void onItemsLoaded(List<MarkerItem> items) {
            }
        });
        // List equality also proves the listener ran exactly once.
        assertEquals(List.of(RouteResult.ERROR_OTHER), results);
    }

    @Test
    public void homeShortcutStartsEngineThenGuidesReroutesAndArrives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The start position lies 0.018 degrees of latitude, about 2 km, south of home.
        locations.simulateLocation(fix(52.0900, 5.1100));
        DestinationItem home = new DestinationItem();
        home.type = DestinationType.HOME;
        home.name = "Home";
        home.address = "Home street 1";
        home.location = fix(52.1080, 5.1100);
        // Saving home gives the startRoute shortcut a destination to look up by its extra.
        DestinationStoreInstance.create(app).saveDestination(home);
        List<RouteEvent> events = new ArrayList<>();
        RouteEventBusProvider.getRouteEventUpdatedBus().subscribe(events::add);
        List<DirectionInfo> directions = new ArrayList<>();
        NavigationBuses.getNewNavigationDirectionBus().subscribe(directions::add);

        // The home shortcut: the launch tasks start the engine, then the route to home is calculated and started.
        AppStart run = new AppStart().launch(new Intent("startRoute").putExtra("destination", "home"), 1, false);
        NavigationService navigation = NavigationService.Companion.getInstance(app);
        // Up to 30 waits for started activities, until the service holds a route.
        for (int i = 0; i < 30 && navigation.talririxRoute == null; i++) run.awaitActivity();
        assertEquals(Sdk.State.INITIALIZED, Sdk.getInstance().getState());
        assertTrue(new File(app.getFilesDir(), "valsaren-customResources").isDirectory());
        // Exactly two route events, states 0 then 3, come between launch and the started route.
        assertEquals(List.of(0, 3), states(events));
        // Two kilometres (the length is kept in timestamp) at 50 km/h.
        assertEquals(2000, navigation.talririxRoute.route.timestamp, 20);
        // 2000 m at 50 km/h (13.9 m/s) takes 144 s, accepted within 2 s.
        assertEquals(144, navigation.talririxRoute.route.getDuration(), 2);
        // Twenty-one seconds pass before the first driving position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        // Driving north along the route: the next direction counts down and guidance speaks.
        drive(locations, 52.1000, 5.1100);
        // The app's speech engine, ready as a phone's is.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The latest direction is the one for the position at 52.1000, about 900 m short of home.
        DirectionInfo direction = directions.get(directions.size() - 1);
        assertEquals(900f, direction.distanceToNext, 0f);
        // The spoken list is the assertion message, so a failure shows everything that was said.
        assertTrue(shadowOf(tts).getSpokenTextList().toString(), shadowOf(tts).getLastSpokenText().startsWith("In 1"));

        // Turning east leaves the route: a new route from there.
        Object first = navigation.talririxRoute;
        // The position is 0.01 degrees east of the route, which runs due north.
        drive(locations, 52.1010, 5.1200);
        // The last event state after leaving the route is 4.
        assertEquals(4, events.get(events.size() - 1).routeState);
        assertNotSame(first, navigation.talririxRoute);

        // At home the destination is reached and the route ends.
        drive(locations, 52.1079, 5.1100);
        // Arrival ends with states 7, 1 and 8 as the last three events.
        assertEquals(List.of(7, 1, 8), states(events).subList(events.size() - 3, events.size()));
        assertEquals(null, navigation.talririxRoute);
        // Guidance is expected to announce the arrival.
        assertTrue(shadowOf(tts).getLastSpokenText().contains("reached"));
    }
}
