/*
 * Describes route display changes. Each method names one change, such as showing or removing
 * waypoint markers, a route's polyline or the polylines of alternative routes, and returns a
 * RouteVisualizerRequest so calls can be chained. Instances come from createRequestRemovingAll,
 * which hands off to the native-backed proxy.
 */
package com.valsaren.sdk.routevisualization;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.routecalculation.Route;

import java.util.ArrayList;

public abstract class RouteVisualizerRequest
{
    public abstract RouteVisualizerRequest requestDisplayingWaypointMarkersAtCoordinates(ArrayList<MapCoordinates> waypointsCoordinates, boolean useID);

    public abstract RouteVisualizerRequest requestRemovingWaypointMarkers();

    public abstract RouteVisualizerRequest requestDisplayingPolylineOfRoute(Route route);

    public abstract RouteVisualizerRequest requestDisplayingPolylineAndWaypointsOfRoute(Route route);

    public abstract RouteVisualizerRequest requestRemovingRoutePolyline();

    public abstract RouteVisualizerRequest requestDisplayingPolylinesOfAlternativeRoutes(ArrayList<Route> routes);

    public abstract RouteVisualizerRequest requestRemovingAlternativeRoutePolylines();

    public abstract RouteVisualizerRequest requestRemovingAll();

    public static RouteVisualizerRequest createRequestRemovingAll()
    {
        // Delegates to a static native factory; no Java-side state is created here.
        return RouteVisualizerRequest$CppProxy.createRequestRemovingAll();
    }
}
