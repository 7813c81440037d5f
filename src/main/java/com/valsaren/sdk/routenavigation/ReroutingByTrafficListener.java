/*
 * Callback for rerouting caused by traffic. It receives the progress in meters and seconds, the
 * new route, a flag choosing presentation over application, and the alternatives.
 */
package com.valsaren.sdk.routenavigation;

import com.valsaren.sdk.routecalculation.Route;

import java.util.ArrayList;

public interface ReroutingByTrafficListener {
    void onReroutingByTrafficOccurred(int currentProgressToDestinationInMeters, int currentProgressToDestinationInSeconds, Route newRoute, boolean shouldPresentAlternativesInsteadOfApplyingNewRoute, ArrayList<Route> alternatives);
}
