package navstandin;

import android.location.Location;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.routecalculation.Route;
import com.valsaren.sdk.routecalculation.RoutePlanPoint;
import com.valsaren.sdk.routenavigation.DestinationReachedListener;
import com.valsaren.sdk.routenavigation.Direction;
import com.valsaren.sdk.routenavigation.DirectionType;
import com.valsaren.sdk.routenavigation.DistanceToNextDirectionChangedListener;
import com.valsaren.sdk.routenavigation.GuidanceDistanceUnits;
import com.valsaren.sdk.routenavigation.GuidanceListener;
import com.valsaren.sdk.routenavigation.GuidanceOutput;
import com.valsaren.sdk.routenavigation.GuidanceSettings;
import com.valsaren.sdk.routenavigation.NavigationInfoChangedListener;
import com.valsaren.sdk.routenavigation.NextDirectionChangedListener;
import com.valsaren.sdk.routenavigation.OnRouteState;
import com.valsaren.sdk.routenavigation.OnRouteStateChangedListener;
import com.valsaren.sdk.routenavigation.PositionOnRoute;
import com.valsaren.sdk.routenavigation.PositionOnRouteChangedListener;
import com.valsaren.sdk.routenavigation.ReroutingByTrafficListener;
import com.valsaren.sdk.routenavigation.ReroutingListener;
import com.valsaren.sdk.routenavigation.ReroutingSettings;
import com.valsaren.sdk.routenavigation.RoadClass;
import com.valsaren.sdk.routenavigation.RoadInfo;
import com.valsaren.sdk.routenavigation.RoadUsage;
import com.valsaren.sdk.routenavigation.RouteNavigator;
import com.valsaren.sdk.routenavigation.RouteVisualizationSettings;
import com.valsaren.sdk.routenavigation.WaypointsPassedListener;
import com.valsaren.sdk.routevisualization.RouteVisualizer;
import com.valsaren.sdk.routevisualization.RouteVisualizerRequest;
import com.valsaren.sdk.routevisualization.RouteVisualizerRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import evtavo.ValsarenControl$MapCoord;

/**
 * Route following of the engine stand-in (see NavigationEngine). Each position handed to the
 * control is placed on the route line: farther from it than the snapping distance (or the fix's
 * own accuracy, if larger) is off the route and, with rerouting on, gives a new line from the fix
 * through the remaining plan points; otherwise the distance left to the next plan point and to the
 * destination is reported, spoken at fixed distances, and the destination counts as reached within
 * ARRIVAL_DISTANCE_METERS of it.
 */
final class StandInRouteNavigator implements RouteNavigator {
    static final int ARRIVAL_DISTANCE_METERS = 30;
    static final int DEFAULT_SNAPPING_DISTANCE_METERS = 50;
    /** Distances before the next plan point at which guidance speaks, largest first. */
    static final int[] ANNOUNCEMENT_DISTANCES_METERS = { 2000, 1000, 300 };
    private static final RoadInfo NO_ROAD = new RoadInfo("", "", RoadClass.UNDEFINED, RoadUsage.UNDEFINED);

    private StandInRouting.LineRoute route;
    private boolean active;
    private boolean paused;
    private boolean reachedDestination;
    private OnRouteState onRouteState = OnRouteState.UNDEFINED;
    /** Index in the route's plan points of the next one to reach. */
    private int nextWaypoint;
    /** The smallest announcement distance already spoken for the next plan point. */
    private int lastAnnouncement;
    private Direction nextDirection;
    private int distanceToNextDirection;
    private PositionOnRoute positionOnRoute;

    private final Guidance guidanceSettings = new Guidance();
    private RouteVisualizationSettings routeVisualizationSettings = new RouteVisualizationSettings(true, true);
    private ReroutingSettings reroutingSettings = new ReroutingSettings(0, 0, 0);
    private int maxSnappingDistance = DEFAULT_SNAPPING_DISTANCE_METERS;
    private boolean reroutingEnabled = true;
    private boolean reroutingByTrafficEnabled;
    private final Request routeVisualizerRequest = new Request(this);

    private final List<OnRouteStateChangedListener> onRouteStateChangedListeners = new CopyOnWriteArrayList<>();
    private final List<DestinationReachedListener> destinationReachedListeners = new CopyOnWriteArrayList<>();
    private final List<WaypointsPassedListener> waypointsPassedListeners = new CopyOnWriteArrayList<>();
    private final List<NextDirectionChangedListener> nextDirectionChangedListeners = new CopyOnWriteArrayList<>();
    private final List<DistanceToNextDirectionChangedListener> distanceToNextDirectionChangedListeners = new CopyOnWriteArrayList<>();
    private final List<PositionOnRouteChangedListener> positionOnRouteChangedListeners = new CopyOnWriteArrayList<>();
    private final List<NavigationInfoChangedListener> navigationInfoChangedListeners = new CopyOnWriteArrayList<>();
    private final List<GuidanceListener> guidanceListeners = new CopyOnWriteArrayList<>();
    private final List<RouteVisualizerRequestListener> routeVisualizerRequestListeners = new CopyOnWriteArrayList<>();
    private final List<ReroutingListener> reroutingListeners = new CopyOnWriteArrayList<>();
    private final List<ReroutingByTrafficListener> reroutingByTrafficListeners = new CopyOnWriteArrayList<>();

    /** Only routes of this stand-in can be followed; any other route is ignored. */
    @Override
    public void startNavigatingTheRoute(Route route) {
        if (!(route instanceof StandInRouting.LineRoute)) {
            return;
        }
        follow((StandInRouting.LineRoute) route);
        active = true;
        paused = false;
        reachedDestination = false;
        setOnRouteState(OnRouteState.UNDEFINED);
        routeVisualizerRequest.requestRemovingAll().requestDisplayingPolylineAndWaypointsOfRoute(route);
        speak("Head to your destination, " + guidanceSettings.formatDistance(this.route.totalLength()) + " away.");
        update(0);
        // The last known position, if any, places the car on the new route at once.
        if (NavigationEngine.control != null && NavigationEngine.control.lastFix != null) {
            onPosition(NavigationEngine.control.lastFix);
        }
    }

    private void follow(StandInRouting.LineRoute route) {
        this.route = route;
        nextWaypoint = 1;
        lastAnnouncement = Integer.MAX_VALUE;
        nextDirection = null;
    }

    @Override
    public void stopNavigation() {
        if (route != null) {
            routeVisualizerRequest.requestRemovingAll();
        }
        route = null;
        active = false;
        paused = false;
        nextDirection = null;
        positionOnRoute = null;
        distanceToNextDirection = 0;
        setOnRouteState(OnRouteState.UNDEFINED);
    }

    @Override
    public void pauseNavigation() {
        paused = true;
    }

    @Override
    public void resumeNavigation() {
        paused = false;
    }

    void onPosition(Location location) {
        if (!active || paused || route == null) {
            return;
        }
        double[] placement = NavigationEngine.project(route.geometry, route.cumulative, location.getLatitude(), location.getLongitude());
        double threshold = Math.max(maxSnappingDistance, location.hasAccuracy() ? location.getAccuracy() : 0f);
        if (placement[0] > threshold) {
            setOnRouteState(OnRouteState.OFF_ROUTE);
            if (reroutingEnabled) {
                reroute(location);
            }
            return;
        }
        setOnRouteState(OnRouteState.ON_ROUTE);
        update(placement[1]);
    }

    /** A new line from the fix through the plan points not reached yet. */
    private void reroute(Location location) {
        for (ReroutingListener listener : reroutingListeners) {
            listener.onReroutingStarted();
        }
        ArrayList<RoutePlanPoint> points = new ArrayList<>();
        points.add(new StandInRouting.PlanPoint(new MapCoordinates(location.getLatitude(), location.getLongitude()), location.hasBearing() ? location.getBearing() : -1f));
        points.addAll(route.planPoints.subList(nextWaypoint, route.planPoints.size()));
        StandInRouting.LineRoute newRoute = new StandInRouting.LineRoute(points, route.options);
        follow(newRoute);
        setOnRouteState(OnRouteState.ON_ROUTE);
        routeVisualizerRequest.requestRemovingAll().requestDisplayingPolylineAndWaypointsOfRoute(newRoute);
        for (ReroutingListener listener : reroutingListeners) {
            listener.onReroutingFinished(newRoute);
        }
        speak("New route, " + guidanceSettings.formatDistance(newRoute.totalLength()) + " to your destination.");
        update(0);
    }

    private void update(double along) {
        int lastWaypoint = route.waypointAlong.length - 1;
        int passed = 0;
        while (nextWaypoint < lastWaypoint && along >= route.waypointAlong[nextWaypoint] - ARRIVAL_DISTANCE_METERS) {
            nextWaypoint++;
            passed++;
            lastAnnouncement = Integer.MAX_VALUE;
        }
        if (passed > 0) {
            for (WaypointsPassedListener listener : waypointsPassedListeners) {
                listener.onWaypointsPassed(passed);
            }
            speak("You have passed a waypoint.");
        }
        boolean toDestination = nextWaypoint == lastWaypoint;
        double remaining = Math.max(0, route.totalLength() - along);
        double toNext = Math.max(0, route.waypointAlong[nextWaypoint] - along);
        Direction direction = new Direction(toDestination ? DirectionType.FINISH : DirectionType.WAYPOINT_REACHED, NO_ROAD, NO_ROAD,
                (float) (route.waypointAlong[nextWaypoint] - route.waypointAlong[nextWaypoint - 1]), 0f, 0, "");
        if (nextDirection == null || nextDirection.getType() != direction.getType()
                || nextDirection.getDistanceFromPreviousDirection() != direction.getDistanceFromPreviousDirection()) {
            nextDirection = direction;
            for (NextDirectionChangedListener listener : nextDirectionChangedListeners) {
                listener.onNextDirectionChanged(direction);
            }
        }
        distanceToNextDirection = (int) Math.round(toNext);
        for (DistanceToNextDirectionChangedListener listener : distanceToNextDirectionChangedListeners) {
            listener.onDistanceToNextDirectionChanged(distanceToNextDirection);
        }
        positionOnRoute = new PositionOnRoute((int) Math.round(remaining), (int) Math.round(remaining / route.speed), (int) Math.round(along));
        for (PositionOnRouteChangedListener listener : positionOnRouteChangedListeners) {
            listener.onPositionOnRouteChanged(positionOnRoute);
        }
        for (NavigationInfoChangedListener listener : navigationInfoChangedListeners) {
            listener.onNavigationInfoChanged(nextDirection, distanceToNextDirection, positionOnRoute);
        }
        if (toDestination && remaining <= ARRIVAL_DISTANCE_METERS) {
            arrive();
            return;
        }
        // Only the nearest distance crossed since the last announcement is spoken.
        int announce = 0;
        for (int distance : ANNOUNCEMENT_DISTANCES_METERS) {
            if (toNext <= distance && distance < lastAnnouncement && along > 0) {
                announce = distance;
            }
        }
        if (announce > 0) {
            lastAnnouncement = announce;
            speak("In " + guidanceSettings.formatDistance(announce) + ", you reach your " + (toDestination ? "destination." : "waypoint."));
        }
    }

    private void arrive() {
        reachedDestination = true;
        active = false;
        if (routeVisualizationSettings.getRemoveRoutePolylineOnceDestinationIsReached()) {
            routeVisualizerRequest.requestRemovingRoutePolyline();
        }
        if (routeVisualizationSettings.getRemoveDestinationFlagOnceDestinationIsReached()) {
            routeVisualizerRequest.requestRemovingWaypointMarkers();
        }
        speak("You have reached your destination.");
        MapCoordinates destination = route.destination();
        for (DestinationReachedListener listener : destinationReachedListeners) {
            listener.onDestinationReached(destination);
        }
    }

    private void speak(String text) {
        if (guidanceSettings.getGuidanceOutput() == GuidanceOutput.TEXT) {
            for (GuidanceListener listener : guidanceListeners) {
                listener.onGuidanceTextReady(text);
            }
        }
    }

    private void setOnRouteState(OnRouteState state) {
        if (state != onRouteState) {
            onRouteState = state;
            for (OnRouteStateChangedListener listener : onRouteStateChangedListeners) {
                listener.onRouteStateChanged(state);
            }
        }
    }

    void publish(Request request) {
        for (RouteVisualizerRequestListener listener : routeVisualizerRequestListeners) {
            listener.onRouteVisualizerRequestAvailable(request);
        }
    }

    @Override public Direction getNextDirection() { return nextDirection; }
    @Override public int getDistanceToNextDirectionInMeters() { return distanceToNextDirection; }
    @Override public PositionOnRoute getPositionOnRoute() { return positionOnRoute; }
    @Override public Route getRoute() { return route; }
    @Override public OnRouteState getOnRouteState() { return onRouteState; }
    @Override public RouteVisualizationSettings getRouteVisualizationSettings() { return routeVisualizationSettings; }
    @Override public void setRouteVisualizationSettings(RouteVisualizationSettings settings) { this.routeVisualizationSettings = settings; }
    @Override public RouteVisualizerRequest getRouteVisualizerRequest() { return routeVisualizerRequest; }
    @Override public boolean isNavigationPaused() { return paused; }
    @Override public boolean isNavigationActive() { return active; }
    @Override public boolean hasReachedDestination() { return reachedDestination; }
    @Override public GuidanceSettings getGuidanceSettings() { return guidanceSettings; }
    @Override public int getMaxServerRoutesSnappingDistanceInMeters() { return maxSnappingDistance; }
    @Override public void setMaxServerRoutesSnappingDistanceInMeters(int distanceInMeters) { this.maxSnappingDistance = distanceInMeters; }
    @Override public ReroutingSettings getReroutingSettings() { return reroutingSettings; }
    @Override public void setReroutingSettings(ReroutingSettings settings) { this.reroutingSettings = settings; }
    @Override public boolean getReroutingEnabled() { return reroutingEnabled; }
    @Override public void setReroutingEnabled(boolean enabled) { this.reroutingEnabled = enabled; }
    @Override public boolean getReroutingByTrafficEnabled() { return reroutingByTrafficEnabled; }
    @Override public void setReroutingByTrafficEnabled(boolean enabled) { this.reroutingByTrafficEnabled = enabled; }

    @Override
    public ArrayList<RoutePlanPoint> getRemainingWaypoints() {
        return route == null ? new ArrayList<RoutePlanPoint>() : new ArrayList<>(route.planPoints.subList(nextWaypoint, route.planPoints.size()));
    }

    @Override public void addOnRouteStateChangedListener(OnRouteStateChangedListener listener) { onRouteStateChangedListeners.add(listener); }
    @Override public void removeOnRouteStateChangedListener(OnRouteStateChangedListener listener) { onRouteStateChangedListeners.remove(listener); }
    @Override public void addDestinationReachedListener(DestinationReachedListener listener) { destinationReachedListeners.add(listener); }
    @Override public void removeDestinationReachedListener(DestinationReachedListener listener) { destinationReachedListeners.remove(listener); }
    @Override public void addWaypointsPassedListener(WaypointsPassedListener listener) { waypointsPassedListeners.add(listener); }
    @Override public void removeWaypointsPassedListener(WaypointsPassedListener listener) { waypointsPassedListeners.remove(listener); }
    @Override public void addNextDirectionChangedListener(NextDirectionChangedListener listener) { nextDirectionChangedListeners.add(listener); }
    @Override public void removeNextDirectionChangedListener(NextDirectionChangedListener listener) { nextDirectionChangedListeners.remove(listener); }
    @Override public void addDistanceToNextDirectionChangedListener(DistanceToNextDirectionChangedListener listener) { distanceToNextDirectionChangedListeners.add(listener); }
    @Override public void removeDistanceToNextDirectionChangedListener(DistanceToNextDirectionChangedListener listener) { distanceToNextDirectionChangedListeners.remove(listener); }
    @Override public void addPositionOnRouteChangedListener(PositionOnRouteChangedListener listener) { positionOnRouteChangedListeners.add(listener); }
    @Override public void removePositionOnRouteChangedListener(PositionOnRouteChangedListener listener) { positionOnRouteChangedListeners.remove(listener); }
    @Override public void addNavigationInfoChangedListener(NavigationInfoChangedListener listener) { navigationInfoChangedListeners.add(listener); }
    @Override public void removeNavigationInfoChangedListener(NavigationInfoChangedListener listener) { navigationInfoChangedListeners.remove(listener); }
    @Override public void addGuidanceListener(GuidanceListener listener) { guidanceListeners.add(listener); }
    @Override public void removeGuidanceListener(GuidanceListener listener) { guidanceListeners.remove(listener); }
    @Override public void addRouteVisualizerRequestListener(RouteVisualizerRequestListener listener) { routeVisualizerRequestListeners.add(listener); }
    @Override public void removeRouteVisualizerRequestListener(RouteVisualizerRequestListener listener) { routeVisualizerRequestListeners.remove(listener); }
    @Override public void addReroutingListener(ReroutingListener listener) { reroutingListeners.add(listener); }
    @Override public void removeReroutingListener(ReroutingListener listener) { reroutingListeners.remove(listener); }
    @Override public void addReroutingByTrafficListener(ReroutingByTrafficListener listener) { reroutingByTrafficListeners.add(listener); }
    @Override public void removeReroutingByTrafficListener(ReroutingByTrafficListener listener) { reroutingByTrafficListeners.remove(listener); }

    /** Guidance in English, with distances in the chosen units. */
    static final class Guidance implements GuidanceSettings {
        private GuidanceOutput guidanceOutput = GuidanceOutput.NONE;
        private String locale = "en";
        private GuidanceDistanceUnits distanceUnits = GuidanceDistanceUnits.KILOMETERS_METERS;

        @Override public GuidanceOutput getGuidanceOutput() { return guidanceOutput; }
        @Override public void setGuidanceOutput(GuidanceOutput guidanceOutput) { this.guidanceOutput = guidanceOutput; }
        @Override public String getLocale() { return locale; }
        @Override public void setLocale(String locale) { this.locale = locale; }
        @Override public GuidanceDistanceUnits getDistanceUnits() { return distanceUnits; }
        @Override public void setDistanceUnits(GuidanceDistanceUnits units) { this.distanceUnits = units; }

        @Override
        public ArrayList<String> getSupportedLocales() {
            ArrayList<String> locales = new ArrayList<>();
            locales.add("en");
            return locales;
        }

        String formatDistance(double meters) {
            if (distanceUnits == GuidanceDistanceUnits.MILES_YARDS) {
                double yards = meters / 0.9144;
                return yards < 1000 ? Math.round(yards / 10) * 10 + " yards" : String.format(Locale.US, "%.1f miles", meters / 1609.344);
            }
            return meters < 1000 ? Math.round(meters / 10) * 10 + " meters" : String.format(Locale.US, "%.1f kilometers", meters / 1000);
        }
    }

    /** Collects drawing steps for the visualizer; the navigator's own request is handed on at each change. */
    static final class Request extends RouteVisualizerRequest {
        interface Step {
            void apply(Visualizer visualizer);
        }

        final List<Step> steps = new ArrayList<>();
        private final StandInRouteNavigator owner;

        Request(StandInRouteNavigator owner) {
            this.owner = owner;
        }

        private Request add(Step step) {
            steps.add(step);
            if (owner != null) {
                owner.publish(this);
            }
            return this;
        }

        @Override
        public RouteVisualizerRequest requestDisplayingWaypointMarkersAtCoordinates(final ArrayList<MapCoordinates> coordinates, boolean useID) {
            return add(v -> v.showWaypoints(coordinates));
        }

        @Override
        public RouteVisualizerRequest requestRemovingWaypointMarkers() {
            return add(v -> v.remove(v.waypointMarkers));
        }

        @Override
        public RouteVisualizerRequest requestDisplayingPolylineOfRoute(final Route route) {
            return add(v -> v.showRoute(route, false));
        }

        @Override
        public Request requestDisplayingPolylineAndWaypointsOfRoute(final Route route) {
            return add(v -> v.showRoute(route, true));
        }

        @Override
        public RouteVisualizerRequest requestRemovingRoutePolyline() {
            return add(v -> v.remove(v.routeLines));
        }

        @Override
        public RouteVisualizerRequest requestDisplayingPolylinesOfAlternativeRoutes(final ArrayList<Route> routes) {
            return add(v -> v.showAlternatives(routes));
        }

        @Override
        public RouteVisualizerRequest requestRemovingAlternativeRoutePolylines() {
            return add(v -> v.remove(v.alternativeLines));
        }

        @Override
        public Request requestRemovingAll() {
            return add(v -> {
                v.remove(v.routeLines);
                v.remove(v.alternativeLines);
                v.remove(v.waypointMarkers);
            });
        }
    }

    /** Draws routes as polylines, and plan points as markers, on the stand-in control's map. */
    static final class Visualizer extends RouteVisualizer {
        private static final int ROUTE_COLOR = 0xFF1E6FD9;
        private static final int ALTERNATIVE_COLOR = 0xFF8E8E8E;
        private static final float LINE_WIDTH = 6f;
        final List<Long> routeLines = new ArrayList<>();
        final List<Long> alternativeLines = new ArrayList<>();
        final List<Long> waypointMarkers = new ArrayList<>();

        /** Each step is done once: the request is emptied. */
        @Override
        public void performRequest(RouteVisualizerRequest request) {
            if (!(request instanceof Request) || NavigationEngine.control == null) {
                return;
            }
            List<Request.Step> steps = new ArrayList<>(((Request) request).steps);
            ((Request) request).steps.clear();
            for (Request.Step step : steps) {
                step.apply(this);
            }
        }

        void showRoute(Route route, boolean withWaypoints) {
            routeLines.add(line(route, ROUTE_COLOR));
            if (withWaypoints && route instanceof StandInRouting.LineRoute) {
                ArrayList<MapCoordinates> coordinates = new ArrayList<>();
                for (RoutePlanPoint point : ((StandInRouting.LineRoute) route).planPoints.subList(1, ((StandInRouting.LineRoute) route).planPoints.size())) {
                    coordinates.add(point.coordinates());
                }
                showWaypoints(coordinates);
            }
        }

        void showAlternatives(List<Route> routes) {
            for (Route route : routes) {
                alternativeLines.add(line(route, ALTERNATIVE_COLOR));
            }
        }

        void showWaypoints(List<MapCoordinates> coordinates) {
            for (MapCoordinates c : coordinates) {
                waypointMarkers.add(NavigationEngine.control.createDummyMarkerOnMap(new ValsarenControl$MapCoord(c.getLongitude(), c.getLatitude()), 0f, false));
            }
        }

        private long line(Route route, int color) {
            List<MapCoordinates> geometry = route.getGeometry();
            ValsarenControl$MapCoord[] points = new ValsarenControl$MapCoord[geometry.size()];
            for (int i = 0; i < points.length; i++) {
                points[i] = new ValsarenControl$MapCoord(geometry.get(i).getLongitude(), geometry.get(i).getLatitude());
            }
            return NavigationEngine.control.createPolylineOnMap(color, LINE_WIDTH, points);
        }

        void remove(List<Long> ids) {
            long[] items = new long[ids.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = ids.get(i);
            }
            NavigationEngine.control.deleteItemsOnMap(items);
            ids.clear();
        }
    }
}
