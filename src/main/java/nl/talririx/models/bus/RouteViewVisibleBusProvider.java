/*
 * Creates the Boolean EventBus named sRouteViewVisible when first requested and returns the same
 * stored instance on every later call.
 */
package nl.talririx.models.bus;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class RouteViewVisibleBusProvider {
    private static EventBus<Boolean> routeViewVisibleBus;

    public static final EventBus<Boolean> getRouteViewVisibleBus() {
        if (routeViewVisibleBus == null) {
            routeViewVisibleBus = new EventBus("sRouteViewVisible");
        }
        return routeViewVisibleBus;
    }
}
