/*
 * Adapts one SDK route calculation to a DataListener, reporting each outcome through
 * onRouteLoaded. On success, every sorted route is wrapped in a NavigationRoute and a
 * TalririxRoute filled in from the CalculateTalririxRouteRequest. A fatal failure reports
 * ERROR_OTHER, and a non-fatal error is first mapped to a RouteResult. Failure paths pass null
 * instead of a list. The request and listener are fixed at construction.
 */
package nl.talririx.services.navigation;

import android.content.Context;

import com.valsaren.sdk.routecalculation.Route;
import com.valsaren.sdk.routecalculation.RouteCalculationError;
import com.valsaren.sdk.routecalculation.RouteCalculationFailureInfo;
import com.valsaren.sdk.routecalculation.RouteCalculationListener;
import com.valsaren.sdk.routecalculation.RouteCalculationResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import nl.talririx.models.data.base.BaseRoute;
import nl.talririx.models.data.routes.CalculateTalririxRouteRequest;
import nl.talririx.models.data.routes.NavigationRoute;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.types.RouteResult;
import nl.talririx.widget.data.DataListener;

public final class RouteCalculationResultHandler extends RouteCalculationListener {
    final NavigationService service;
    /**
     * Gets exactly one onRouteLoaded call for each callback the SDK delivers to this handler.
     */
    final DataListener resultListener;
    final CalculateTalririxRouteRequest routeRequest;

    RouteCalculationResultHandler(NavigationService navigationService, CalculateTalririxRouteRequest routeRequest, DataListener dataListener) {
        this.service = navigationService;
        this.routeRequest = routeRequest;
        this.resultListener = dataListener;
    }

    @Override
    public final void onRouteCalculationSucceeded(RouteCalculationResult routeCalculationResult) {
        ArrayList list = new ArrayList();
        // Builds one TalririxRoute per calculated route and keeps the SDK's sorted order. An empty
        // result still reports SUCCESS, with an empty list.
        ArrayList sortedRoutes = routeCalculationResult.getSortedRoutes();
        Iterator it = sortedRoutes.iterator();
        while (it.hasNext()) {
            Route route = (Route) it.next();
            Context context = this.service.context;
            BaseRoute navigationRoute = new NavigationRoute(route);
            // The request's description, language, routeType and name are copied onto summary,
            // provider, currentIndex and label, with the same values for every route in the
            // result.
            navigationRoute.summary = this.routeRequest.description;
            navigationRoute.provider = this.routeRequest.language;
            TalririxRoute routePart = new TalririxRoute(context, navigationRoute);
            routePart.currentIndex = this.routeRequest.routeType;
            routePart.label = this.routeRequest.name;
            list.add(routePart);
        }
        this.resultListener.onRouteLoaded(RouteResult.SUCCESS, list);
    }

    @Override
    public final void onRouteCalculationFailed(RouteCalculationFailureInfo routeCalculationFailureInfo) {
        // Only the error code is read from the failure info, and the listener gets no detail
        // beyond ERROR_OTHER.
        this.resultListener.onRouteLoaded(RouteResult.ERROR_OTHER, null);
        new StringBuilder("Route calculation failed, reason: ").append(routeCalculationFailureInfo.getErrorCode());
    }

    @Override
    public final void onNonFatalRouteCalculationErrorOccurred(RouteCalculationError routeCalculationError) {
        RouteResult result;
        // NO_ROUTE_FOUND and ROUTING_SERVER_IS_UNREACHABLE get their own results, while the six
        // listed snapping, server, request, shutdown and unknown cases share ERROR_OTHER. Any
        // other enum value throws NoWhenBranchMatchedException before the listener is called, so
        // an error kind not listed here never reaches it.
        switch (routeCalculationError) {
            case FAILED_TO_SNAP:
            case NO_ROAD_NEAR_WAYPOINT:
            case MAP_SERVER_IS_UNREACHABLE:
            case INVALID_REQUEST:
            case ENVIRONMENT_SHUTDOWN:
            case UNKNOWN_ERROR:
                result = RouteResult.ERROR_OTHER;
                break;
            case NO_ROUTE_FOUND:
                result = RouteResult.ERROR_NO_ROUTES_FOUND;
                break;
            case ROUTING_SERVER_IS_UNREACHABLE:
                result = RouteResult.ERROR_NO_CONNECTION;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.resultListener.onRouteLoaded(result, null);
        new StringBuilder("Route calculation failed, reason: ").append(routeCalculationError);
    }
}
