package navstandin;

import android.content.Context;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.routecalculation.RouteCalculationOptions;
import com.valsaren.sdk.routecalculation.RoutePlanPoint;
import com.valsaren.sdk.routecalculation.RoutingManager;
import com.valsaren.sdk.routenavigation.RouteNavigator;
import com.valsaren.sdk.routevisualization.RouteVisualizer;
import com.valsaren.sdk.traffic.TrafficManager;

import java.util.ArrayList;
import java.util.List;

import evtavo.ValsarenControl;

/**
 * Stand-in for the navigation engine's native library (libNavigationSystem), which can't be had.
 * Where the SDK would reach the library (the navigation system, the CppProxy factories and the map
 * manager's native calls) it takes these plain Java classes instead when the library can't be
 * loaded. They keep no map data: a route is the great-circle line through its plan points, its
 * duration follows from a plain speed, and guidance is derived from that line and the positions fed
 * in (distance to the destination, arrival, leaving the route and a new route from there).
 */
public final class NavigationEngine {
    static final double EARTH_RADIUS_METERS = 6371008.8;

    private static Boolean nativeLibraryMissing;

    /** The control created last; it hands each position to the navigator. */
    static StandInControl control;
    /** The navigator created last; Sdk keeps one per initialization. */
    static StandInRouteNavigator navigator;

    private NavigationEngine() {
    }

    /**
     * Tried once per process: true when System.loadLibrary can't find the engine's library.
     */
    public static synchronized boolean isNativeLibraryMissing() {
        if (nativeLibraryMissing == null) {
            try {
                System.loadLibrary("NavigationSystem");
                nativeLibraryMissing = Boolean.FALSE;
            } catch (UnsatisfiedLinkError e) {
                nativeLibraryMissing = Boolean.TRUE;
            }
        }
        return nativeLibraryMissing;
    }

    public static ValsarenControl createControl(Context context, String apiKey) {
        control = new StandInControl(context, apiKey);
        return control;
    }

    public static RoutingManager createRoutingManager() {
        return new StandInRouting.Manager();
    }

    public static RouteNavigator createRouteNavigator() {
        navigator = new StandInRouteNavigator();
        return navigator;
    }

    public static RouteVisualizer createRouteVisualizer() {
        return new StandInRouteNavigator.Visualizer();
    }

    public static TrafficManager createTrafficManager() {
        // No traffic server is reached, so there is nothing to manage.
        return new TrafficManager() {
        };
    }

    public static RouteCalculationOptions createRouteCalculationOptions() {
        return new StandInRouting.Options();
    }

    public static RoutePlanPoint createRoutePlanPoint(MapCoordinates coordinates) {
        return new StandInRouting.PlanPoint(coordinates, -1f);
    }

    /** A position handed to the control goes on to the navigator. */
    static void onPosition(android.location.Location location) {
        if (navigator != null) {
            navigator.onPosition(location);
        }
    }

    // Geometry on the sphere.

    static double distance(MapCoordinates a, MapCoordinates b) {
        return distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** Initial bearing from a to b in degrees, 0..360. */
    static double bearing(MapCoordinates a, MapCoordinates b) {
        double p1 = Math.toRadians(a.getLatitude());
        double p2 = Math.toRadians(b.getLatitude());
        double dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    /** The point at fraction f (0..1) of the great circle from a to b. */
    static MapCoordinates interpolate(MapCoordinates a, MapCoordinates b, double f) {
        double p1 = Math.toRadians(a.getLatitude()), l1 = Math.toRadians(a.getLongitude());
        double p2 = Math.toRadians(b.getLatitude()), l2 = Math.toRadians(b.getLongitude());
        double d = distance(a, b) / EARTH_RADIUS_METERS;
        if (d < 1e-12) {
            return new MapCoordinates(a.getLatitude(), a.getLongitude());
        }
        double ka = Math.sin((1 - f) * d) / Math.sin(d);
        double kb = Math.sin(f * d) / Math.sin(d);
        double x = ka * Math.cos(p1) * Math.cos(l1) + kb * Math.cos(p2) * Math.cos(l2);
        double y = ka * Math.cos(p1) * Math.sin(l1) + kb * Math.cos(p2) * Math.sin(l2);
        double z = ka * Math.sin(p1) + kb * Math.sin(p2);
        return new MapCoordinates(Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))), Math.toDegrees(Math.atan2(y, x)));
    }

    /**
     * The great-circle line through the points, with a vertex at least every maxStepMeters.
     */
    static ArrayList<MapCoordinates> greatCircleLine(List<MapCoordinates> points, double maxStepMeters) {
        ArrayList<MapCoordinates> line = new ArrayList<>();
        line.add(points.get(0));
        for (int i = 1; i < points.size(); i++) {
            MapCoordinates a = points.get(i - 1);
            MapCoordinates b = points.get(i);
            int steps = Math.max(1, (int) Math.ceil(distance(a, b) / maxStepMeters));
            for (int s = 1; s <= steps; s++) {
                line.add(s == steps ? b : interpolate(a, b, (double) s / steps));
            }
        }
        return line;
    }

    /**
     * Where a position lies relative to a polyline: its distance from the line and how far along
     * the line its nearest point is, both in meters. Each segment is short, so it is projected on
     * a local flat plane.
     */
    static double[] project(List<MapCoordinates> line, double[] cumulative, double lat, double lon) {
        double bestDistance = Double.MAX_VALUE;
        double bestAlong = 0;
        for (int i = 0; i + 1 < line.size(); i++) {
            MapCoordinates a = line.get(i);
            MapCoordinates b = line.get(i + 1);
            double cosLat = Math.cos(Math.toRadians(a.getLatitude()));
            double bx = (b.getLongitude() - a.getLongitude()) * cosLat;
            double by = b.getLatitude() - a.getLatitude();
            double px = (lon - a.getLongitude()) * cosLat;
            double py = lat - a.getLatitude();
            double lengthSquared = bx * bx + by * by;
            double t = lengthSquared > 0 ? Math.max(0, Math.min(1, (px * bx + py * by) / lengthSquared)) : 0;
            double nearestLat = a.getLatitude() + t * (b.getLatitude() - a.getLatitude());
            double nearestLon = a.getLongitude() + t * (b.getLongitude() - a.getLongitude());
            double d = distance(lat, lon, nearestLat, nearestLon);
            if (d < bestDistance) {
                bestDistance = d;
                bestAlong = cumulative[i] + t * (cumulative[i + 1] - cumulative[i]);
            }
        }
        if (line.size() == 1) {
            bestDistance = distance(lat, lon, line.get(0).getLatitude(), line.get(0).getLongitude());
        }
        return new double[] { bestDistance, bestAlong };
    }

    static double[] cumulativeDistances(List<MapCoordinates> line) {
        double[] cumulative = new double[line.size()];
        for (int i = 1; i < line.size(); i++) {
            cumulative[i] = cumulative[i - 1] + distance(line.get(i - 1), line.get(i));
        }
        return cumulative;
    }
}
