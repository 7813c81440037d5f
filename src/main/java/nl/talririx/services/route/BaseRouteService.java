package nl.talririx.services.route;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport;
import nl.talririx.fmcore.data.reportcache.ReportCache;
import nl.talririx.fmcore.geohash.GeoHashUtilsKt;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.network.WebserviceClient;
import nl.talririx.fmcore.service.country.CountryDetectorService;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.logging.ReportLogger;
import nl.talririx.provider.traveltime.TravelTimeRouteProvider;
import nl.talririx.routing.RouteProviderBase;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.data.marker.MarkerItem;
import nl.talririx.models.data.routes.CalculateTalririxRouteRequest;
import nl.talririx.models.data.routes.parts.TalririxRouteResult;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.data.routes.parts.RoutePart;
import nl.talririx.models.types.RouteResult;
import nl.talririx.models.types.RouteStateLabels;
import nl.talririx.routing.RouteClient;
import nl.talririx.services.navigation.NavigationService;
import nl.talririx.session.RouteActiveState;
import nl.talririx.util.AppPreferences;
import nl.talririx.widget.data.DataListener;
import nl.talririx.widget.marker.ItemMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centralized route management controller.
 */
public class BaseRouteService extends ManagedService implements ItemMarker {

    protected WebserviceClient locationProvider;
    protected CountryDetectorService serviceLocator;
    protected RouteClient settings;
    protected ReportCache reportStore;
    protected Context context;
    protected NavigationService navigator;
    TravelTimeRouteProvider calculator;
    Handler handler = new Handler(Looper.getMainLooper());
    RouteProviderBase router = null;
    /**
     * A single thread runs every AsyncTask of this class in the order submitted. The POI task and
     * the report task therefore start only after the calculation task has finished, and they run
     * one after the other.
     */
    Executor executor = Executors.newSingleThreadExecutor();

    protected final void initNavigator() {
        // retrieves the navigation service used for route guidance
        this.navigator = NavigationService.Companion.getInstance(context);
    }

    @Override
    public void onStop() {
        // stop the route and cancel all pending callbacks
        stopRoute();
        // Clears every pending task on the main-thread handler, including the one-second SDK poll
        // from startRouteToFirstDestination. Without it that poll keeps rescheduling itself after
        // the service stops and can still start a route calculation later.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * State 3, which marks the session active, is posted only after the route has been handed to
     * the navigator.
     */
    public final void startRoute(TalririxRoute route) {
        // notify listeners that a route is requested
        notifyRouteState(0);
        // hand the route to the navigation service
        navigator.startNavigation(route);
        // notify listeners that the route is active
        notifyRouteState(3);
        ReportLogger.logRouteState(route, true);
    }

    /**
     * State 1 is posted before navigation stops. It does not change RouteActiveState.
     */
    public final void stopRoute() {
        // notify listeners that the route is no longer active
        notifyRouteState(1);
        // stop navigation
        navigator.stopNavigation();
    }

    /**
     * Always goes through the navigation service.
     */
    public final void calculateRoute(final CalculateTalririxRouteRequest request, final DataListener listener) {
        // calculates the route with the navigation service
        calculateRouteAsync(request, listener, true);
    }

    /**
     * With isSeriousRequest set, the navigation service calculates the route. Otherwise the local
     * calculator runs on the executor after a country check on both ends. In that branch the flag
     * is false, so no result reports navigation support.
     */
    public final void calculateRouteAsync(final CalculateTalririxRouteRequest request, final DataListener listener, final boolean isSeriousRequest) {
        // the navigation service calculates the route itself, otherwise the route calculator
        // is used on the background executor
        if (isSeriousRequest) {
            navigator.calculateRoute(request, listener);
        }
        else {
            new AsyncTask() {
                @Override
                protected final Object doInBackground(Object[] objects) {
                    // Only the country codes 0 and 1 are accepted. A null result from
                    // detectCountry is not contained in the list, so that end counts as
                    // unsupported.
                    List<Integer> validCountries = Arrays.asList(0, 1);

                    // detect the country of the origin of the route
                    final Integer fromCountry = serviceLocator.detectCountry(
                            LocationUtilsKt.createLocation(request.latitudeFrom, request.longitudeFrom));

                    // also detect the country of the destination of the route
                    final Integer toCountry = serviceLocator.detectCountry(
                            LocationUtilsKt.createLocation(request.latitudeTo, request.longitudeTo));

                    // routes are only calculated when both ends lie in a supported country
                    if (!validCountries.contains(fromCountry) || !validCountries.contains(toCountry)) {
                        if (isSeriousRequest) {
                            NavigationService.Companion.getInstance(context);
                        }
                        // return information property in the results, so the caller can decide if this route is possible
                        return new TalririxRouteResult(null, true, false);
                    }

                    // create the route calculator once and use it as router
                    if (calculator == null) {
                        // Created lazily and reused. It is only touched from doInBackground, which
                        // always runs on the single executor thread.
                        calculator = new TravelTimeRouteProvider(context, BaseRouteService.this);
                    }
                    router = calculator;
                    if (router != null) {
                        // try to fetch the route
                        final List<TalririxRoute> responses = router.getRoutes(request);
                        if (responses != null) {
                            for (final TalririxRoute response : responses) {
                                // copy the type and name of the request to each route
                                response.currentIndex = request.routeType;
                                response.label = request.name;
                            }

                            // return the calculated routes
                            return new TalririxRouteResult(responses, false, isSeriousRequest);
                        }
                    }

                    // no routes could be calculated
                    return new TalririxRouteResult(null, false, isSeriousRequest);
                }

                @Override
                protected final void onPostExecute(Object param) {
                    final TalririxRouteResult result = (TalririxRouteResult) param;

                    // map the result to a result code and notify the listener
                    final RouteResult routeResult =
                            (result.routeIsAbroad && result.supportNavigation) ? RouteResult.ROUTE_IS_OUTSIDE_BENELUX :
                            (result.routeIsAbroad && !result.supportNavigation) ? RouteResult.ROUTE_IS_OUTSIDE_BENELUX_WITHOUT_NAVIGATION :
                            result.talririxRoutes == null ? RouteResult.ERROR_OTHER : RouteResult.SUCCESS;
                    // Runs on the main thread. Being abroad takes precedence over the routes. A
                    // null list maps to ERROR_OTHER, while a non-null but empty list still reports
                    // SUCCESS.
                    listener.onRouteLoaded(routeResult, result.talririxRoutes);

                    // now also fetch the points of interest along the first route
                    final List<TalririxRoute> routes = result.talririxRoutes;
                    // Both follow-up tasks call onItemsLoaded, so the listener receives two calls:
                    // the POIs of the first route first, then the report markers of all routes.
                    new AsyncTask() {
                        @Override
                        protected final Object doInBackground(Object[] objects) {
                            if (router != null && routes != null && routes.size() > 0) {
                                // only the first route is used
                                return router.getPois(routes.get(0));
                            }
                            return null;
                        }

                        @Override
                        protected final void onPostExecute(Object param) {
                            final List<MarkerItem> results =
                                    (List<MarkerItem>) param;

                            // receive the marker results and notify the host client
                            RouteResult resultCode = RouteResult.SUCCESS;
                            if (param == null) {
                                resultCode = RouteResult.ERROR_OTHER;
                            }
                            // Receives null when there were no routes or no POIs were returned.
                            listener.onItemsLoaded(results);
                        }
                    }.executeOnExecutor(executor);

                    // also notify the caller of the reports located along the route(s)
                    new AsyncTask() {
                        @Override
                        protected final Object doInBackground(Object[] params) {
                            if (router != null && routes != null && routes.size() > 0) {
                                // collect all marker objects, we will fill in later on
                                List<MarkerItem> finalRouteObjects = new ArrayList<>();

                                // retrieve the reports on all routes
                                for (final TalririxRoute routePart : routes) {
                                    // collect all reports along the route
                                    Set<BaseReport> possibleReports = new HashSet<>();

                                    // add all reports for each cell of the route
                                    for (final Integer cellId : routePart.cellIds) {
                                        // retrieve all route objects (regular and average speed checks)
                                        List<BaseReport> allAlerts = filterReports(reportStore.getAllReports(cellId), routePart.startGeoHashes);
                                        // Average speed checks are added to the regular reports of
                                        // the same cell. A report found in several cells is
                                        // counted once through possibleReports.
                                        allAlerts.addAll(filterReports(reportStore.getAvgSpeedChecks(cellId), routePart.startGeoHashes));

                                        // for each segment along the route
                                        for (final RoutePart segmentOnRoute : routePart.segments) {
                                            // check if any of the items is actually on the segment
                                            for (final BaseReport routeItem : allAlerts) {
                                                // add each report only once, and only when it is on the route
                                                if (!possibleReports.contains(routeItem)) {
                                                    if (ReportHelpersKt.isReportOnRoute(routeItem, segmentOnRoute)) {
                                                        possibleReports.add(routeItem);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // convert each report along the route to a marker item
                                    List<MarkerItem> finalOverlays = new ArrayList<>();
                                    // The set is built per route part. A report lying on two
                                    // alternative routes therefore produces a marker for each
                                    // route.
                                    for (final BaseReport report : possibleReports) {
                                        finalOverlays.add(new MarkerItem(
                                                LocationUtilsKt.toLatLng(report.getLocation()),
                                                report.getType().getLabel(context),
                                                report.getSummary(context),
                                                report.getIconRes(),
                                                false));
                                    }
                                    // Markers of all route parts end up in one flat list, with
                                    // nothing marking which route they came from.
                                    finalRouteObjects.addAll(finalOverlays);
                                }

                                // return the markers, the listener is called on the UI thread
                                return finalRouteObjects;
                            }
                            return null;
                        }

                        @Override
                        protected final void onPostExecute(Object param) {
                            final List<MarkerItem> results =
                                    (List<MarkerItem>) param;

                            // receive the marker results and notify the host client
                            RouteResult resultCode = RouteResult.SUCCESS;
                            if (param == null) {
                                resultCode = RouteResult.ERROR_OTHER;
                            }
                            listener.onItemsLoaded(results);
                        }
                    }.executeOnExecutor(executor);
                }
            }.executeOnExecutor(executor);
        }
    }

    public final void startRouteToDestination(DestinationType type) {
        // retrieves the destinations of the given type and starts a route to the first one
        final List<DestinationItem> destinationItems = DestinationStoreInstance.create(context).getHomeOrWorkDestinations(type);
        startRouteToFirstDestination(destinationItems);
    }

    public final void startRouteToFirstDestination(final List<DestinationItem> destinationItems) {
        // An empty list does nothing and posts no state.
        if (destinationItems.size() > 0) {
            // select the first available destination
            final DestinationItem destination = destinationItems.get(0);

            // check if we have a route possible from the locations
            final Location startLocation = LocationUtilsKt.getBestLocation(context);
            // Without a destination location or a best known location the method returns silently.
            if (destination.location != null && startLocation != null) {
                // store the label of the destination
                final CalculateTalririxRouteRequest routeRequest = new CalculateTalririxRouteRequest(
                        startLocation.getLatitude(),
                        startLocation.getLongitude(),
                        destination.location.getLatitude(),
                        destination.location.getLongitude());
                routeRequest.routeType = destination.getId();
                routeRequest.name = destination.getLabel();
                routeRequest.description = "";
                routeRequest.language = destination.address;

                // start the route to this destination
                final DataListener listener = new DataListener() {
                    @Override
                    public final void onRouteLoaded(RouteResult resultCode, List<TalririxRoute> response) {
                        // start the first route as soon as the route is loaded
                        if (RouteResult.SUCCESS.equals(resultCode) && response.size() > 0) {
                            startRoute(response.get(0));
                        }
                        else {
                            // Also reached when the result list is empty. State 8 clears the
                            // active session flag.
                            notifyRouteState(8);
                        }
                    }

                    @Override
                    public final void onItemsLoaded(List<MarkerItem> response) {
                        // by default do nothing
                    }
                };
                // notify route start
                if (!NavigationService.isSdkInitialized()) {
                    // State 0 is posted before waiting, so listeners see the request while the SDK
                    // is not ready.
                    notifyRouteState(0);

                    // wait for the SDK to be initialized, check again every second
                    Runnable checkForSdk = new Runnable() {
                        @Override
                        public void run() {
                            if (NavigationService.isSdkInitialized()) {
                                // launch calculation
                                calculateRoute(routeRequest, listener);
                            } else {
                                // check again in a second
                                handler.postDelayed(this, 1000L);
                            }
                        }
                    };
                    // The first check runs after 1000 ms and then repeats every 1000 ms until the
                    // SDK is initialized. Only onStop removes it.
                    handler.postDelayed(checkForSdk, 1000L);
                }
                else {
                    // calculate the route immediately
                    calculateRouteAsync(routeRequest, listener, true);
                }
            }
        }
    }

    /**
     * Stores the destination and an expected arrival of now plus 1.2 times the route duration,
     * read as seconds. For a 600 s route the eta is 720 s, or 720000 ms, after the current time.
     * onStart reads this entry back.
     */
    public final void saveRouteState() {
        // retrieve the current route
        final TalririxRoute route = navigator.talririxRoute;

        // only save the state when a route is active
        if (route != null) {
            // extract the destination
            final LatLng destination = route.route.getEndPoint();

            // expected arrival time, with 20% margin on the travel time
            final long arrivalTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis((long) (route.route.getDuration() * 1.2));

            // create a JSON object with destination and arrival time
            JSONObject object = new JSONObject();
            // If a put fails, the partial object is still saved. onStart then hits a JSONException
            // and clears the entry.
            try {
                // add route coordinate
                object.put("destination", new JSONArray()
                        .put(destination.latitude)
                        .put(destination.longitude));

                // store arrival time
                object.put("eta", arrivalTime);
            } catch (Exception ex) {
                // ignore JSON errors
            }

            // save string with cache information
            AppPreferences.setString(context, AppPreferences.lastRouteInfo, object.toString());
        }
    }

    public final TalririxRoute getCurrentRoute() {
        // retrieve the route from the active navigation controller
        return navigator.talririxRoute;
    }

    /**
     * A traject report is kept when its traject start geohash overlaps the filter. If it does not,
     * it is still kept when its own geohash overlaps. The HashSet removes duplicates but does not
     * keep the input order. An empty input gives an empty list.
     */
    private static <T extends BaseReport> List<T> filterReports(List<T> input, Set<GeoHash> filter) {
        // keep the reports that lie in the given geohashes, without duplicates
        final Set<T> reports = new HashSet<>();
        for (final T entry : input) {
            if (entry instanceof BaseTrajectReport && GeoHashUtilsKt.overlaps(((BaseTrajectReport) entry).geoHashes, filter)) {
                // filter on start geohash
                reports.add(entry);
                continue;
            }
            if (GeoHashUtilsKt.overlapsAny(entry.getGeoHash(), filter)) {
                reports.add(entry);
            }
        }
        return new ArrayList<>(reports);
    }

    /**
     * Only state 3 sets the session active and only state 8 clears it. All other states are just
     * posted. The event carries whatever route the navigator holds at the moment of posting.
     */
    private void notifyRouteState(int routeState) {
        if (routeState == 3) {
            // notify session manager
            RouteActiveState.setActive(true);
        }
        else if (routeState == 8) {
            // notify session manager
            RouteActiveState.setActive(false);
        }

        // builds the log message, it is not written anywhere
        new StringBuilder("Send route notification to route listeners with state ").append(RouteStateLabels.getRouteStateLabel(routeState));
        // notify the listeners of the route state
        RouteEventBusProvider.getRouteEventUpdatedBus().post(new RouteEvent(navigator.talririxRoute, routeState));
    }

    @Override
    public void onStart() {
        // when we have a stored route and a last known location, continue the route
        String routeCacheJSON = AppPreferences.getString(context, AppPreferences.lastRouteInfo);
        // A stored route is restored only when a last location is known. Otherwise the entry stays
        // for a later start. After any attempt, whether restarted, expired or unreadable, the
        // entry is cleared, so each stored route is tried only once.
        if (!TextUtils.isEmpty(routeCacheJSON) && LocationState.getLocation() != null) {
            try {
                final JSONObject object = new JSONObject(routeCacheJSON);

                // Index 0 is the latitude and index 1 the longitude, in the order saveRouteState
                // writes them.
                JSONArray targetCoordinate = object.getJSONArray("destination");
                long routeEndTime = object.getLong("eta");

                Calendar now = Calendar.getInstance();
                Calendar then = Calendar.getInstance();
                // The stored eta is an absolute time in milliseconds. Once it lies in the past the
                // route is not restarted.
                then.setTimeInMillis(routeEndTime);

                // continue route when the time has not finished
                if (now.before(then)) {
                    // restart the route to the stored destination
                    calculateRouteAsync(
                            new CalculateTalririxRouteRequest(
                                LocationState.getLocation().getLatitude(),
                                LocationState.getLocation().getLongitude(),
                                targetCoordinate.getDouble(0),
                                targetCoordinate.getDouble(1)),
                            new DataListener() {
                                @Override
                                public final void onRouteLoaded(RouteResult resultCode, List<TalririxRoute> response) {
                                    // start the first route when the route was loaded
                                    if (resultCode.equals(RouteResult.SUCCESS)) {
                                        // An empty result starts nothing and posts no state.
                                        if (response.size() > 0) {
                                            startRoute(response.get(0));
                                        }
                                    }
                                }

                                @Override
                                public final void onItemsLoaded(List<MarkerItem> response) {
                                    // by default do nothing
                                }
                            },
                            true);
                }
            } catch (JSONException e) {
                // the JSON is corrupt or misses the destination or time information,
                // we will simply ignore this problem
            }

            // clear the stored route state
            AppPreferences.setString(context, AppPreferences.lastRouteInfo, "");
        }
    }

    @Override
    public String getName() {
        // Name under which this managed service is known.
        return "RouteService";
    }
}
