/*
 * When the SDK reports arrival, this posts a route event with code 7 that carries the service's
 * current route. It then logs the arrival through ReportLogger and asks the service's RouteService
 * to stop the route. Because the event is posted before stopRoute runs, subscribers get the route
 * as it stood at arrival.
 */
package nl.talririx.services.navigation;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.routenavigation.DestinationReachedListener;

import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.services.route.RouteService;
import nl.talririx.logging.ReportLogger;

/**
 * Handles events when destination is reached successfully.
 */
final class DestinationReachedHandler implements DestinationReachedListener {
    /**
     * The service whose route and route service are read anew on each arrival.
     */
    final NavigationService service;
    @Override
    public final void onDestinationReached(MapCoordinates coordinate) {
        RouteEventBusProvider.getRouteEventUpdatedBus().post(new RouteEvent(NavigationService.access$getTalririxRoute(service), 7));
        ReportLogger.logDestinationReached();
        RouteService routeService = NavigationService.access$getTalririxRouteService(service);
        // When access$getTalririxRouteService returns null, the route is not stopped here.
        if (routeService != null) {
            routeService.stopRoute();
        }
    }

    DestinationReachedHandler(NavigationService navigationService) {
        this.service = navigationService;
    }
}
