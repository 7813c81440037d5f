package navstandin;

import android.os.Handler;
import android.os.Looper;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.routecalculation.ExternalRouteProvider;
import com.valsaren.sdk.routecalculation.Route;
import com.valsaren.sdk.routecalculation.RouteCalculationError;
import com.valsaren.sdk.routecalculation.RouteCalculationFailureInfo;
import com.valsaren.sdk.routecalculation.RouteCalculationListener;
import com.valsaren.sdk.routecalculation.RouteCalculationOptions;
import com.valsaren.sdk.routecalculation.RouteCalculationResult;
import com.valsaren.sdk.routecalculation.RouteCalculationSession;
import com.valsaren.sdk.routecalculation.RoutePlanPoint;
import com.valsaren.sdk.routecalculation.RoutingManager;
import com.valsaren.sdk.routecalculation.RoutingOptimization;
import com.valsaren.sdk.routecalculation.RoutingType;
import com.valsaren.sdk.routecalculation.VehicleType;
import com.valsaren.sdk.traffic.TrafficSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Route calculation of the engine stand-in (see NavigationEngine): the route through the plan
 * points is their great-circle line, its time the length at a plain speed.
 */
public final class StandInRouting {
    /** 50 km/h for vehicles, 5 km/h on foot, in meters per second. */
    static final double DRIVING_SPEED = 50 / 3.6;
    static final double WALKING_SPEED = 5 / 3.6;
    /** Longest distance between two vertices of a route line. */
    static final double MAX_VERTEX_STEP_METERS = 250;

    private StandInRouting() {
    }

    /** Calculates on the main thread's queue and answers the listener there, as the engine does. */
    static final class Manager extends RoutingManager {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public RouteCalculationSession calculateRoute(final ArrayList<RoutePlanPoint> routePlanPoints, final RouteCalculationOptions options, final RouteCalculationListener listener) {
            final Session session = new Session();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (session.canceled) {
                        return;
                    }
                    if (!isValid(routePlanPoints)) {
                        session.failureInfo = new RouteCalculationFailureInfo(RouteCalculationError.INVALID_REQUEST);
                        session.finished = true;
                        if (listener != null) {
                            listener.onRouteCalculationFailed(session.failureInfo);
                        }
                        return;
                    }
                    session.result = new Result(new LineRoute(routePlanPoints, options));
                    session.finished = true;
                    if (listener != null) {
                        listener.onRouteCalculationSucceeded(session.result);
                    }
                }
            });
            return session;
        }

        static boolean isValid(List<RoutePlanPoint> points) {
            if (points == null || points.size() < 2) {
                return false;
            }
            for (RoutePlanPoint point : points) {
                MapCoordinates c = point == null ? null : point.coordinates();
                if (c == null || !(Math.abs(c.getLatitude()) <= 90) || !(Math.abs(c.getLongitude()) <= 180)) {
                    return false;
                }
            }
            return true;
        }
    }

    static final class Session extends RouteCalculationSession {
        volatile boolean finished;
        volatile boolean canceled;
        Result result;
        RouteCalculationFailureInfo failureInfo;

        @Override
        public boolean hasFinished() {
            return finished;
        }

        @Override
        public boolean wasCanceled() {
            return canceled;
        }

        @Override
        public boolean hasSucceeded() {
            return result != null;
        }

        @Override
        public RouteCalculationResult getResult() {
            return result;
        }

        @Override
        public boolean hasFailed() {
            return failureInfo != null;
        }

        @Override
        public RouteCalculationFailureInfo getFailureInfo() {
            return failureInfo;
        }

        @Override
        public ArrayList<RouteCalculationError> getErrors() {
            return new ArrayList<>();
        }

        /** A calculation that has not answered yet never answers. */
        @Override
        public void cancel() {
            if (!finished) {
                canceled = true;
                finished = true;
            }
        }
    }

    /** There is one line through the points, so there are no alternatives. */
    static final class Result extends RouteCalculationResult {
        final Route route;

        Result(Route route) {
            this.route = route;
        }

        @Override
        public Route getOptimalRoute() {
            return route;
        }

        @Override
        public ArrayList<Route> getSortedRoutes() {
            ArrayList<Route> routes = new ArrayList<>();
            routes.add(route);
            return routes;
        }

        @Override
        public ArrayList<Route> getSortedAlternativeRoutes() {
            return new ArrayList<>();
        }
    }

    /**
     * The great-circle line through the plan points. waypointAlong holds how far along the line
     * each plan point lies.
     */
    static final class LineRoute extends Route {
        final ArrayList<RoutePlanPoint> planPoints;
        final RouteCalculationOptions options;
        final ArrayList<MapCoordinates> geometry = new ArrayList<>();
        final double[] cumulative;
        final double[] waypointAlong;
        final double speed;
        final int length;
        final int estimatedTime;
        final int estimatedTimeIgnoringTraffic;

        LineRoute(List<RoutePlanPoint> points, RouteCalculationOptions options) {
            planPoints = new ArrayList<>(points);
            this.options = options;
            int[] waypointVertex = new int[points.size()];
            geometry.add(points.get(0).coordinates());
            for (int i = 1; i < points.size(); i++) {
                ArrayList<MapCoordinates> leg = NavigationEngine.greatCircleLine(
                        java.util.Arrays.asList(points.get(i - 1).coordinates(), points.get(i).coordinates()), MAX_VERTEX_STEP_METERS);
                geometry.addAll(leg.subList(1, leg.size()));
                waypointVertex[i] = geometry.size() - 1;
            }
            cumulative = NavigationEngine.cumulativeDistances(geometry);
            waypointAlong = new double[points.size()];
            for (int i = 0; i < points.size(); i++) {
                waypointAlong[i] = cumulative[waypointVertex[i]];
            }
            boolean walking = options != null && options.getIsWalkingMode();
            speed = walking ? WALKING_SPEED : DRIVING_SPEED;
            double meters = cumulative[cumulative.length - 1];
            length = (int) Math.round(meters);
            estimatedTime = (int) Math.round(meters / speed);
            // Without traffic data the time ignoring traffic is the same time, when it was asked for.
            estimatedTimeIgnoringTraffic = options != null && options.getComputeEstimatedTimeIgnoringTrafficDelay() ? estimatedTime : 0;
        }

        MapCoordinates destination() {
            return geometry.get(geometry.size() - 1);
        }

        double totalLength() {
            return cumulative[cumulative.length - 1];
        }

        @Override
        public String getName() {
            return String.format(Locale.US, "%.1f km", length / 1000.0);
        }

        @Override
        public int getLength() {
            return length;
        }

        @Override
        public int getEstimatedTime() {
            return estimatedTime;
        }

        @Override
        public int getEstimatedTimeIgnoringTrafficDelay() {
            return estimatedTimeIgnoringTraffic;
        }

        @Override
        public ArrayList<MapCoordinates> getGeometry() {
            return new ArrayList<>(geometry);
        }
    }

    static final class PlanPoint extends RoutePlanPoint {
        final MapCoordinates coordinates;
        final float course;

        PlanPoint(MapCoordinates coordinates, float course) {
            this.coordinates = coordinates;
            this.course = course;
        }

        /** Points are not snapped to roads: there are no roads. */
        @Override
        public boolean snapped() {
            return false;
        }

        @Override
        public MapCoordinates coordinates() {
            return coordinates;
        }

        @Override
        public float course() {
            return course;
        }
    }

    static final class Options extends RouteCalculationOptions {
        private boolean isWalkingMode;
        private RoutingOptimization optimization = RoutingOptimization.FASTEST;
        private VehicleType vehicleType = VehicleType.CAR;
        private boolean avoidTollRoads;
        private boolean considerTraffic;
        private boolean useServerTimes;
        private short maxAlternativeRouteCount;
        private boolean computeEstimatedTimeIgnoringTrafficDelay;
        private RoutingType routingType = RoutingType.ALWAYS_ONLINE;
        private int maxOnboardRoutingDistanceInMeters;
        private int maxSnappingDistanceForServerRouteInMeters;
        private TrafficSnapshot trafficSnapshot;
        private ExternalRouteProvider externalRouteProvider;

        @Override public boolean getIsWalkingMode() { return isWalkingMode; }
        @Override public void setIsWalkingMode(boolean isWalkingMode) { this.isWalkingMode = isWalkingMode; }
        @Override public RoutingOptimization getOptimization() { return optimization; }
        @Override public void setOptimization(RoutingOptimization optimization) { this.optimization = optimization; }
        @Override public VehicleType getVehicleType() { return vehicleType; }
        @Override public void setVehicleType(VehicleType vehicleType) { this.vehicleType = vehicleType; }
        @Override public boolean getAvoidTollRoads() { return avoidTollRoads; }
        @Override public void setAvoidTollRoads(boolean avoidTollRoads) { this.avoidTollRoads = avoidTollRoads; }
        @Override public boolean getConsiderTraffic() { return considerTraffic; }
        @Override public void setConsiderTraffic(boolean considerTraffic) { this.considerTraffic = considerTraffic; }
        @Override public boolean getUseServerTimesToCalculateEta() { return useServerTimes; }
        @Override public void setUseServerTimesToCalculateEta(boolean useServerTimes) { this.useServerTimes = useServerTimes; }
        @Override public short getMaxAlternativeRouteCount() { return maxAlternativeRouteCount; }
        @Override public void setMaxAlternativeRouteCount(short alternativesCount) { this.maxAlternativeRouteCount = alternativesCount; }
        @Override public boolean getComputeEstimatedTimeIgnoringTrafficDelay() { return computeEstimatedTimeIgnoringTrafficDelay; }
        @Override public void setComputeEstimatedTimeIgnoringTrafficDelay(boolean compute) { this.computeEstimatedTimeIgnoringTrafficDelay = compute; }
        @Override public RoutingType getRoutingType() { return routingType; }
        @Override public void setRoutingType(RoutingType routingType) { this.routingType = routingType; }
        @Override public int getMaxOnboardRoutingDistanceInMeters() { return maxOnboardRoutingDistanceInMeters; }
        @Override public void setMaxOnboardRoutingDistanceInMeters(int maxDistanceInMeters) { this.maxOnboardRoutingDistanceInMeters = maxDistanceInMeters; }
        @Override public int getMaxSnappingDistanceForServerRouteInMeters() { return maxSnappingDistanceForServerRouteInMeters; }
        @Override public void setMaxSnappingDistanceForServerRouteInMeters(int maxDistanceInMeters) { this.maxSnappingDistanceForServerRouteInMeters = maxDistanceInMeters; }
        @Override public TrafficSnapshot getTrafficSnapshot() { return trafficSnapshot; }
        @Override public void setTrafficSnapshot(TrafficSnapshot trafficSnapshot) { this.trafficSnapshot = trafficSnapshot; }
        @Override public ExternalRouteProvider getExternalRouteProvider() { return externalRouteProvider; }
        @Override public void setExternalRouteProvider(ExternalRouteProvider externalRouteProvider) { this.externalRouteProvider = externalRouteProvider; }
    }
}
