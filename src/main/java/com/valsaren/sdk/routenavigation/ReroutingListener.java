/*
 * A pair of callbacks, one at the start of a rerouting and one at its end. Implementations must
 * accept a null route in the finishing call.
 */
package com.valsaren.sdk.routenavigation;

import com.valsaren.sdk.routecalculation.Route;

/**
 * Told when the navigator starts calculating a new route after leaving the route, and given the
 * new route, or null when none was found.
 */
public interface ReroutingListener {
    void onReroutingStarted();

    void onReroutingFinished(Route route);
}
