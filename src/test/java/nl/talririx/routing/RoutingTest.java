/*
 * Drives the route service and the destination prediction service end to end under Robolectric,
 * against the local server. Route requests go through calculateRouteAsync with an Answers
 * listener, which records the result, the routes and each POI list. The test then pumps the main
 * looper until those answers are in and checks them. Prediction is fed by replaying whole drives
 * with a fixed Joda clock and the shared LocationState, and it is read back from the prediction
 * bus.
 */
package nl.talririx.routing;

import android.app.Application;
import android.location.Location;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.models.bus.RouteSuggestionBusProvider;
import nl.talririx.models.data.trip.PointOfInterest;
import nl.talririx.models.data.routes.landeto.LandeToRoute;
import nl.talririx.services.destination.DestinationPredictionService;

import com.google.android.gms.maps.model.LatLng;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import nl.talririx.models.data.marker.MarkerItem;
import nl.talririx.models.data.routes.CalculateTalririxRouteRequest;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.types.RouteResult;
import nl.talririx.services.route.RouteService;
import nl.talririx.widget.data.DataListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Routes and POIs from the local route service, as the home-screen widget asks for them; destination prediction. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    /**
     * Collects what the route service delivers through DataListener. result and routes are
     * replaced on every onRouteLoaded call, while each onItemsLoaded call appends its list, so
     * items.get(0) is the first list delivered.
     */
    static final class Answers implements DataListener {
        RouteResult result;
        List<TalririxRoute> routes;
        final List<List<MarkerItem>> items = new ArrayList<>();

        @Override
        public void onRouteLoaded(RouteResult result, List<TalririxRoute> routes) {
            this.result = result;
            this.routes = routes;
        }

        @Override
        public void onItemsLoaded(List<MarkerItem> items) {
            this.items.add(items);
        }

        /** Lets the route service's tasks run until the route and both item lists are in, 10 s at most. */
        Answers await() throws InterruptedException {
            // Runs up to 200 rounds of a 50 ms real sleep followed by all queued main-looper work,
            // about 10 s in all, and stops early once two item lists have arrived. It never fails
            // by itself: after a timeout it just returns and the assertions that follow decide. A
            // run that never delivers two lists always takes the full 10 s.
            for (int i = 0; i < 200 && items.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    /**
     * Builds the request all route tests share. Only the endpoints vary; the other fields are
     * fixed, and name is what the success test reads back as the route's label.
     */
    private static CalculateTalririxRouteRequest request(double latFrom, double lonFrom, double latTo, double lonTo) {
        CalculateTalririxRouteRequest request = new CalculateTalririxRouteRequest(latFrom, lonFrom, latTo, lonTo);
        request.routeType = 2;
        request.name = "Work";
        request.description = "";
        request.language = "Stationsplein 1, Utrecht";
        return request;
    }

    @Test
    public void travelTimeAndParkingsAlongTheRoute() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Answers answers = new Answers();
        RouteService.getInstance(app).calculateRouteAsync(request(52.0907, 5.1214, 52.0880, 5.1080), answers, false);
        answers.await();
        assertEquals(RouteResult.SUCCESS, answers.result);
        TalririxRoute route = answers.routes.get(0);
        assertTrue(route.route instanceof LandeToRoute);
        assertTrue(route.route.getDuration() > 0);
        assertEquals("Work", route.label);
        assertEquals(2, route.currentIndex);
        // The POIs near the first route, with the parking at the destination among them.
        List<LatLng> pois = new ArrayList<>();
        // Each marker is turned into map options only to read its position. LatLng equality
        // compares exact coordinates, so the check needs a marker at exactly the request's
        // destination, 52.0880, 5.1080. The list is passed as the failure message to show what
        // came back instead.
        for (MarkerItem item : answers.items.get(0)) pois.add(item.toMarkerOptions(app).getPosition());
        assertTrue(pois.toString(), pois.contains(new LatLng(52.0880, 5.1080)));
    }

    @Test
    public void routeAbroadIsNotAskedFor() throws Exception {
        Answers answers = new Answers();
        // The destination lies far south-west of the origin. The expected result and the null
        // routes show that no route is handed back for it.
        RouteService.getInstance(RuntimeEnvironment.getApplication()).calculateRouteAsync(request(52.0907, 5.1214, 48.8566, 2.3522), answers, false);
        answers.await();
        assertEquals(RouteResult.ROUTE_IS_OUTSIDE_BENELUX_WITHOUT_NAVIGATION, answers.result);
        assertEquals(null, answers.routes);
    }

    @Test
    public void routeServiceDownGivesNoRoute() throws Exception {
        // The server is stopped before the request and started again before any assertion, so a
        // failing assertion cannot leave it down for the tests that follow.
        LocalServer.stop();
        Answers answers = new Answers();
        RouteService.getInstance(RuntimeEnvironment.getApplication()).calculateRouteAsync(request(52.0907, 5.1214, 52.0880, 5.1080), answers, false);
        answers.await();
        LocalServer.start();
        assertEquals(RouteResult.ERROR_OTHER, answers.result);
        assertEquals(null, answers.routes);
    }

    /**
     * Every location gets the same 90 degree bearing, because drive also hands the start location
     * to LocationState as the bearing location.
     */
    private static Location at(double lat, double lon) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setBearing(90f);
        return location;
    }

    /** One drive as the prediction service sees it: started at from, stopped at to half an hour later. */
    private static void drive(DestinationPredictionService service, DateTime departure, Location from, Location to) {
        // The order of steps matters. The clock and both location values are set before onStart,
        // so the service records this start time and place. The clock then moves on 30 minutes and
        // the location changes before onStop, which sees the end point. The clock stays fixed
        // after return, so the caller must restore it with setCurrentMillisSystem.
        DateTimeUtils.setCurrentMillisFixed(departure.getMillis());
        LocationState.setBearingLocation(from);
        LocationState.setLocation(from);
        service.onStart();
        DateTimeUtils.setCurrentMillisFixed(departure.plusMinutes(30).getMillis());
        LocationState.setLocation(to);
        service.onStop();
    }

    @Test
    public void earlierTripsFromHereOnThisWeekdayPredictTheDestination() {
        DestinationPredictionService service = new DestinationPredictionService(RuntimeEnvironment.getApplication());
        List<PointOfInterest> predictions = new ArrayList<>();
        // Every value published on the bus is kept and only the last one is checked, so
        // predictions made during the replayed drives do not matter.
        RouteSuggestionBusProvider.getDestinationPredictionBus().subscribe(predictions::add);
        Location home = at(52.0900, 5.1100), work = at(52.0500, 5.0500);
        DateTime mondayMorning = new DateTime(2024, 3, 18, 8, 0);
        try {
            // Counts down so the replayed weeks go in time order, two weeks back and then one.
            // Each week adds a morning drive from home to work and, nine hours later, the drive
            // back.
            for (int weeksAgo = 2; weeksAgo >= 1; weeksAgo--) {
                drive(service, mondayMorning.minusWeeks(weeksAgo), home, work);
                drive(service, mondayMorning.minusWeeks(weeksAgo).plusHours(9), work, home);
            }
            // The first start this Monday clusters the trips' ends; from then on the start at home predicts work.
            drive(service, mondayMorning, home, home);
            // This second start, one minute after the last stop and still at home, is the one
            // whose prediction the test reads.
            DateTimeUtils.setCurrentMillisFixed(mondayMorning.plusMinutes(1).getMillis());
            service.onStart();
        } finally {
            // The fixed clock is global to Joda, so it is released even if a drive throws.
            DateTimeUtils.setCurrentMillisSystem();
        }
        // Runs the queued main-looper work, so anything the start posted there has reached the
        // subscriber before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing was published at all, this throws before assertNotNull is reached.
        PointOfInterest predicted = predictions.get(predictions.size() - 1);
        assertNotNull(predicted);
        // 1e-4 degrees is about 11 m of latitude, so the prediction must sit on the work location,
        // not merely near it.
        assertEquals(work.getLatitude(), predicted.location.getLatitude(), 1e-4);
        assertEquals(work.getLongitude(), predicted.location.getLongitude(), 1e-4);
    }
}
