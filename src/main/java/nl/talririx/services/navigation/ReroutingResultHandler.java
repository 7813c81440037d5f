/*
 * Replaces the service's route when the SDK finishes rerouting. The rerouted SDK route is wrapped
 * in a new NavigationRoute and TalririxRoute that inherits the previous route's currentIndex. The
 * new route is logged, stored on the service and announced with a route event of code 4. A null
 * result leaves the current route in place, and the start of rerouting is ignored.
 */
package nl.talririx.services.navigation;

import com.valsaren.sdk.routecalculation.Route;
import com.valsaren.sdk.routenavigation.ReroutingListener;

import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.data.routes.NavigationRoute;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.logging.ReportLogger;

public final class ReroutingResultHandler implements ReroutingListener {
    final NavigationService service;

    ReroutingResultHandler(NavigationService navigationService) {
        this.service = navigationService;
    }

    @Override
    public final void onReroutingStarted() {
    }

    @Override
    public final void onReroutingFinished(Route route) {
        if (route == null) {
            return;
        }
        TalririxRoute currentRoute = service.talririxRoute;
        // With no previous route, the new route keeps whatever currentIndex its constructor sets.
        Integer currentIndex = currentRoute != null ? currentRoute.currentIndex : null;
        NavigationService navigationService = service;
        TalririxRoute routePart = new TalririxRoute(service.context, new NavigationRoute(route));
        if (currentIndex != null) {
            routePart.currentIndex = currentIndex.intValue();
        }
        ReportLogger.logRouteState(routePart, false);
        NavigationService.access$setTalririxRoute(navigationService, routePart);
        // The posted event reads the service's route after access$setTalririxRoute has run.
        RouteEventBusProvider.getRouteEventUpdatedBus().post(new RouteEvent(NavigationService.access$getTalririxRoute(service), 4));
    }
}
