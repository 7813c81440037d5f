/*
 * Keeps one EventBus of PolylineResult lists, named RouteLines, which is created on the first
 * getter call and reused by later calls.
 */
package nl.talririx.models.bus;

import java.util.List;

import nl.talririx.fmcore.service.eventbus.EventBus;
import nl.talririx.models.data.routes.PolylineResult;

public final class RouteLinesBusProvider {

    private static EventBus<List<PolylineResult>> routeLinesBus;

    public static EventBus<List<PolylineResult>> getRouteLinesBus() {
        if (routeLinesBus == null) {
            routeLinesBus = new EventBus("RouteLines");
        }
        return routeLinesBus;
    }
}
