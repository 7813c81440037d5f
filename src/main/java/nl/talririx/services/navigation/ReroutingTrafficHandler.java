/*
 * Handles traffic reroutes from the SDK by installing the new route as ReroutingResultHandler
 * does, carrying over currentIndex and posting a route event with code 4. Only when the SDK asks
 * for alternatives does it scan them. A winning alternative is posted on the alternative-routes
 * bus as FASTER_ROUTE_FOUND, together with its time saving in minutes, and then logged.
 */
package nl.talririx.services.navigation;

import android.content.Context;

import com.valsaren.sdk.routecalculation.Route;
import com.valsaren.sdk.routenavigation.ReroutingByTrafficListener;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import nl.talririx.models.bus.AlternativeRouteEvent;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.data.base.BaseRoute;
import nl.talririx.models.data.routes.NavigationRoute;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.types.FasterRouteEvent;
import nl.talririx.logging.ReportLogger;

/**
 * Applies a traffic reroute and, when alternatives are to be presented, offers
 * the alternative that is more than 10 minutes faster than the new route.
 */
final class ReroutingTrafficHandler implements ReroutingByTrafficListener {
    final NavigationService service;

    @Override
    public final void onReroutingByTrafficOccurred(int currentProgressToDestinationInMeters, int currentProgressToDestinationInSeconds, Route newRoute, boolean shouldPresentAlternativesInsteadOfApplyingNewRoute, ArrayList<Route> alternatives) {
        TalririxRoute currentRoute = NavigationService.access$getTalririxRoute(this.service);
        Integer currentIndex = currentRoute != null ? currentRoute.currentIndex : null;
        NavigationService navigationService = this.service;
        Context context = this.service.context;
        // Built from newRoute even when alternatives are to be presented, so the service always
        // switches to it first.
        TalririxRoute part = new TalririxRoute(context, new NavigationRoute(newRoute));
        if (currentIndex != null) {
            part.currentIndex = currentIndex.intValue();
        }
        ReportLogger.logRouteState(part, false);
        // The new route is applied before alternatives are considered. The posted event reads the
        // service's route after access$setTalririxRoute.
        NavigationService.access$setTalririxRoute(navigationService, part);
        RouteEventBusProvider.getRouteEventUpdatedBus().post(new RouteEvent(NavigationService.access$getTalririxRoute(this.service), 4));
        if (!shouldPresentAlternativesInsteadOfApplyingNewRoute) {
            return;
        }
        int bestMinutes = 0;
        Route bestAlternative = null;
        for (Route alternative : alternatives) {
            // The saving is newRoute's estimated time minus the alternative's, in seconds,
            // truncated to whole minutes: 3000 against 2100 gives 900 s, so 15.
            int minutes = (int) TimeUnit.SECONDS.toMinutes((long) (newRoute.getEstimatedTime() - alternative.getEstimatedTime()));
            // A saving of strictly more than 10 minutes is needed, and a later alternative wins
            // only with a strictly larger saving, so ties keep the earlier one. A saving of 659 s
            // truncates to 10 and is rejected, and slower alternatives give negative minutes.
            if (minutes - 10 > 0 && minutes > bestMinutes) {
                bestMinutes = minutes;
                bestAlternative = alternative;
            }
        }
        if (bestAlternative != null) {
            BaseRoute navigationRoute = new NavigationRoute(bestAlternative);
            // This reads back the route installed above, so summary and provider are copied from
            // it onto the alternative. If either lookup yields null, the NavigationRoute keeps its
            // own values.
            TalririxRoute appliedRoute = NavigationService.access$getTalririxRoute(this.service);
            if (appliedRoute != null) {
                BaseRoute baseRoute = appliedRoute.route;
                if (baseRoute != null) {
                    navigationRoute.summary = baseRoute.summary;
                    navigationRoute.provider = baseRoute.provider;
                }
            }
            TalririxRoute alternativePart = new TalririxRoute(this.service.context, navigationRoute);
            // The alternative gets the same currentIndex that was captured before the reroute.
            if (currentIndex != null) {
                alternativePart.currentIndex = currentIndex.intValue();
            }
            RouteEventBusProvider.getAlternativeRoutesBus().post(new AlternativeRouteEvent(alternativePart, FasterRouteEvent.FASTER_ROUTE_FOUND, Integer.valueOf(bestMinutes)));
            ReportLogger.logRoute(alternativePart);
            new StringBuilder("Found a faster route by ").append(bestMinutes).append(" minutes");
        }
    }

    ReroutingTrafficHandler(NavigationService navigationService) {
        this.service = navigationService;
    }
}
