/*
 * Abstract type whose one operation hands a RouteVisualizerRequest over to be carried out.
 */
package com.valsaren.sdk.routevisualization;

public abstract class RouteVisualizer {
    public abstract void performRequest(RouteVisualizerRequest request);
}
