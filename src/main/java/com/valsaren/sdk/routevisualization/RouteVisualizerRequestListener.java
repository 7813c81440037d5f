/*
 * Declared as an abstract class rather than an interface, so receivers subclass it and override
 * its single callback.
 */
package com.valsaren.sdk.routevisualization;

/**
 * Receives the requests that the route navigator wants the route visualizer to perform.
 */
public abstract class RouteVisualizerRequestListener {
    public abstract void onRouteVisualizerRequestAvailable(RouteVisualizerRequest routeVisualizerRequest);
}
