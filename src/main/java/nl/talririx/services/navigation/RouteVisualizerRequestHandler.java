/*
 * Passes every route visualization request the SDK makes available straight to the SDK's
 * RouteVisualizer, on the callback's own thread, without filtering or queuing.
 */
package nl.talririx.services.navigation;

import com.valsaren.sdk.Sdk;
import com.valsaren.sdk.routevisualization.RouteVisualizerRequest;
import com.valsaren.sdk.routevisualization.RouteVisualizerRequestListener;

public final class RouteVisualizerRequestHandler extends RouteVisualizerRequestListener {
    RouteVisualizerRequestHandler() {
    }

    @Override
    public final void onRouteVisualizerRequestAvailable(RouteVisualizerRequest routeVisualizerRequest) {
        Sdk.getInstance().getRouteVisualizer().performRequest(routeVisualizerRequest);
    }
}
