package nl.talririx.services.navigation;

import nl.talririx.models.bus.AlternativeRouteEvent;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.types.FasterRouteEvent;

import rx.functions.Action1;

/**
 * Handles the user's response to a suggested faster route.
 */
final class FasterRouteEventHandler<T> implements Action1 {
    final NavigationService service;

    @Override
    public final void call(Object obj) {
        AlternativeRouteEvent alternativeRouteEvent = (AlternativeRouteEvent) obj;
        TalririxRoute currentRoute = alternativeRouteEvent.talririxRoute;
        FasterRouteEvent responseState = alternativeRouteEvent.alternativeRouteState;
        // An accepted event with a route starts navigation on that route, and an accepted event
        // without a route does nothing. A declined event cancels route calculation, and all other
        // states are ignored.
        if (responseState == FasterRouteEvent.FASTER_ROUTE_ACCEPTED) {
            if (currentRoute != null) {
                this.service.startNavigation(currentRoute);
            }
        } else if (responseState == FasterRouteEvent.FASTER_ROUTE_DECLINED) {
            this.service.cancelRouteCalculation();
        }
    }

    FasterRouteEventHandler(NavigationService navigationService) {
        this.service = navigationService;
    }
}
