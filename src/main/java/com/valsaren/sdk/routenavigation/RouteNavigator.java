package com.valsaren.sdk.routenavigation;

import com.valsaren.sdk.routecalculation.Route;
import com.valsaren.sdk.routecalculation.RoutePlanPoint;
import com.valsaren.sdk.routevisualization.RouteVisualizerRequest;
import com.valsaren.sdk.routevisualization.RouteVisualizerRequestListener;

import java.util.ArrayList;

/**
 * Tracks position on route during navigation and provides various feedback on that.
 * Feedback can be provided by registering listeners.
 */
public interface RouteNavigator {
    /**
     * Start navigation with route
     */
    void startNavigatingTheRoute(Route route);

    /**
     * Stop navigation.
     */
    void stopNavigation();

    /**
     * Pause navigation.
     */
    void pauseNavigation();

    /**
     * Resume navigation.
     */
    void resumeNavigation();

    /**
     * Gets the current detected direction.
     */
    Direction getNextDirection();

    /**
     * Gets the distance to the next direction.
     */
    int getDistanceToNextDirectionInMeters();

    /**
     * Gets the current position on route.
     */
    PositionOnRoute getPositionOnRoute();

    /**
     * Return current route.
     */
    Route getRoute();

    /**
     * Returns current "on route" state.
     */
    OnRouteState getOnRouteState();

    /**
     * Returns current route visualization settings.
     */
    RouteVisualizationSettings getRouteVisualizationSettings();

    /**
     * Sets route visualization settings.
     */
    void setRouteVisualizationSettings(RouteVisualizationSettings settings);

    /**
     * Returns the current route visualizer request.
     */
    RouteVisualizerRequest getRouteVisualizerRequest();

    /**
     * Indicates if navigation is paused.
     */
    boolean isNavigationPaused();

    /**
     * Indicates if navigation is active.
     */
    boolean isNavigationActive();

    /**
     * Indicates if destination reaching is detected.
     */
    boolean hasReachedDestination();

    /**
     * Returns remaining waypoints.
     */
    ArrayList<RoutePlanPoint> getRemainingWaypoints();

    /**
     * Gets current guidance settings.
     */
    GuidanceSettings getGuidanceSettings();

    /**
     * Returns the current maximum allowed distance in meters on which position updates can be snapped to route.
     */
    int getMaxServerRoutesSnappingDistanceInMeters();

    /**
     * Sets current maximum allowed distance in meters on which position updates can be snapped to route.
     */
    void setMaxServerRoutesSnappingDistanceInMeters(int distanceInMeters);

    /**
     * Gets current rerouting settings.
     */
    ReroutingSettings getReroutingSettings();

    /**
     * Sets rerouting settings.
     */
    void setReroutingSettings(ReroutingSettings settings);

    /**
     * Gets whether rerouting is enabled.
     */
    boolean getReroutingEnabled();

    /**
     * Enables/disables rerouting.
     */
    void setReroutingEnabled(boolean enabled);

    /**
     * Gets whether traffic rerouting is enabled.
     */
    boolean getReroutingByTrafficEnabled();

    /**
     * Enables/disables traffic rerouting.
     */
    void setReroutingByTrafficEnabled(boolean enabled);

    /**
     * Adds a listener that is called when OnRouteState changes.
     */
    void addOnRouteStateChangedListener(OnRouteStateChangedListener listener);

    /**
     * Removes onRouteStateChanged listener.
     */
    void removeOnRouteStateChangedListener(OnRouteStateChangedListener listener);

    /**
     * Adds a listener that is called when destination of the route is reached.
     */
    void addDestinationReachedListener(DestinationReachedListener listener);

    /**
     * Removes destinationReached listeners.
     */
    void removeDestinationReachedListener(DestinationReachedListener listener);

    /**
     * Adds a listener that is called when one or more waypoints have been passed.
     */
    void addWaypointsPassedListener(WaypointsPassedListener listener);

    /**
     * Removes waypointsPassed listener.
     */
    void removeWaypointsPassedListener(WaypointsPassedListener listener);

    /**
     * Adds a listener that is called when next direction has changed.
     */
    void addNextDirectionChangedListener(NextDirectionChangedListener listener);

    /**
     * Removes nextDirectionChanged listener.
     */
    void removeNextDirectionChangedListener(NextDirectionChangedListener listener);

    /**
     * Adds a listener that is called when distance to next direction has changed.
     */
    void addDistanceToNextDirectionChangedListener(DistanceToNextDirectionChangedListener listener);

    /**
     * Removes distanceToNextDirectionChanged listener.
     */
    void removeDistanceToNextDirectionChangedListener(DistanceToNextDirectionChangedListener listener);

    /**
     * Adds a listener that is called when position on route has changed.
     */
    void addPositionOnRouteChangedListener(PositionOnRouteChangedListener listener);

    /**
     * Removes positionOnRouteChanged listener.
     */
    void removePositionOnRouteChangedListener(PositionOnRouteChangedListener listener);

    /**
     * Adds a listener that is called when navigation info has changed.
     */
    void addNavigationInfoChangedListener(NavigationInfoChangedListener listener);

    /**
     * Removes navigationInfoChanged listener.
     */
    void removeNavigationInfoChangedListener(NavigationInfoChangedListener listener);

    /**
     * Adds a guidance listener.
     */
    void addGuidanceListener(GuidanceListener listener);

    /**
     * Removes guidance listener.
     */
    void removeGuidanceListener(GuidanceListener listener);

    /**
     * Adds a routeVisualizerRequest listener.
     */
    void addRouteVisualizerRequestListener(RouteVisualizerRequestListener listener);

    /**
     * Removes routeVisualizerRequest listener.
     */
    void removeRouteVisualizerRequestListener(RouteVisualizerRequestListener listener);

    /**
     * Adds a listener that is called when rerouting is triggered.
     */
    void addReroutingListener(ReroutingListener listener);

    /**
     * Removes rerouting listener.
     */
    void removeReroutingListener(ReroutingListener listener);

    /**
     * Adds a listener that is called when rerouting by traffic is triggered.
     */
    void addReroutingByTrafficListener(ReroutingByTrafficListener listener);

    /**
     * Removes reroutingByTraffic listener.
     */
    void removeReroutingByTrafficListener(ReroutingByTrafficListener listener);
}
