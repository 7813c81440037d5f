/*
 * Turns the SDK's navigation-info callbacks into direction updates for the app and periodically
 * refreshes the route's remaining distance, duration and traffic delay. Without a current route,
 * it posts one empty direction when it sets the service's active flag. It posts another only after
 * a route has cleared the flag again. With a route, it posts a rounded DirectionInfo whenever that
 * differs from the stored one. At most every 30 seconds, it also updates the NavigationRoute and
 * posts a route event with code 4. The current direction and last update time are kept on the
 * service.
 */
package nl.talririx.services.navigation;

import android.location.Location;

import com.valsaren.sdk.Sdk;
import com.valsaren.sdk.routecalculation.Route;
import com.valsaren.sdk.routenavigation.Direction;
import com.valsaren.sdk.routenavigation.NavigationInfoChangedListener;
import com.valsaren.sdk.routenavigation.PositionOnRoute;
import com.valsaren.sdk.routenavigation.RouteNavigator;

import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.models.bus.NavigationBuses;
import nl.talririx.fmcore.models.data.navigation.DirectionInfo;
import nl.talririx.fmcore.models.data.navigation.RoadInfoFactory;
import nl.talririx.fmcore.models.navigation.GuidanceDirection;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.data.base.BaseRoute;
import nl.talririx.models.data.routes.NavigationRoute;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.logging.ReportLogger;

final class NavigationInfoHandler implements NavigationInfoChangedListener {
    final NavigationService service;

    @Override
    public final void onNavigationInfoChanged(Direction direction, int distance, PositionOnRoute positionOnRoute) {
        TalririxRoute currentRoute = NavigationService.access$getTalririxRoute(this.service);
        if (currentRoute == null) {
            if (!NavigationService.access$isActive(this.service)) {
                NavigationService.access$setActive(this.service, true);
                DirectionInfo emptyDirection = RoadInfoFactory.createEmpty();
                NavigationBuses.getNewNavigationDirectionBus().post(emptyDirection);
                NavigationService.access$setCurrentDirection(this.service, emptyDirection);
            }
        } else {
            NavigationService.access$setActive(this.service, false);
            GuidanceDirection toGuidanceDirection = NavigationService.toGuidanceDirection(direction.getType());
            // Distance to the next direction, rounded up to a multiple of 25 m
            DirectionInfo directionInfo = new DirectionInfo(toGuidanceDirection, 25 * ((float) Math.ceil(distance / 25.0)), direction.getRoundaboutAngle(), direction.getRoundaboutExitNumber(), direction.getMotorwayExitNumber(), direction.getRoadTo().getName(), direction.getRoadFrom().getName());
            // The distance check runs only when equals reports a match, so a change in the rounded
            // distance alone also leads to a post, whatever equals compares.
            if (!directionInfo.equals(NavigationService.access$getCurrentDirection(this.service)) || directionInfo.distanceToNext != NavigationService.access$getCurrentDirection(this.service).distanceToNext) {
                NavigationBuses.getNewNavigationDirectionBus().post(directionInfo);
                NavigationService.access$updateDirectionDistance(this.service, directionInfo);
                Location location = LocationState.getLocation();
                if (location != null) {
                    ReportLogger.logDirection(this.service.context, directionInfo, location);
                }
                NavigationService.access$setCurrentDirection(this.service, directionInfo);
            }
            if (timeSinceLastPosition() >= TimeUnit.SECONDS.toMillis(30)) {
                BaseRoute baseRoute = currentRoute.route;
                if (!(baseRoute instanceof NavigationRoute)) {
                    baseRoute = null;
                }
                NavigationRoute navigationRoute = (NavigationRoute) baseRoute;
                if (navigationRoute != null) {
                    // Stores the remaining distance in metres in the timestamp field and the
                    // remaining seconds as the duration.
                    navigationRoute.timestamp = positionOnRoute.getDistanceToDestinationInMeters();
                    navigationRoute.setDuration(positionOnRoute.getTimeToDestinationInSeconds());
                    RouteNavigator routeNavigator = Sdk.getInstance().getRouteNavigator();
                    // Delay caused by traffic, 0 when there is none
                    long trafficDelay = 0L;
                    if (routeNavigator != null) {
                        Route route = routeNavigator.getRoute();
                        if (route != null && route.getEstimatedTimeIgnoringTrafficDelay() > 0) {
                            // For example, an estimated time of 1500 against 1200 without traffic
                            // gives 300. A zero or negative difference, or a route whose time
                            // without traffic is not positive, leaves the delay at 0.
                            long delay = (long) (route.getEstimatedTime() - route.getEstimatedTimeIgnoringTrafficDelay());
                            if (delay > 0L) {
                                trafficDelay = delay;
                            }
                        }
                    }
                    navigationRoute.lastUpdated = trafficDelay;
                    RouteEventBusProvider.getRouteEventUpdatedBus().post(new RouteEvent(currentRoute, 4));
                    RouteNavigator routeNavigator2 = Sdk.getInstance().getRouteNavigator();
                    if (routeNavigator2 != null) {
                        // The distance to the next direction and the route's estimated time are
                        // logged only when the navigator and its route are both available.
                        int distanceToNextDirectionInMeters = routeNavigator2.getDistanceToNextDirectionInMeters();
                        RouteNavigator routeNavigator3 = Sdk.getInstance().getRouteNavigator();
                        Route route2 = routeNavigator3 != null ? routeNavigator3.getRoute() : null;
                        if (route2 != null) {
                            ReportLogger.logIntPair(distanceToNextDirectionInMeters, route2.getEstimatedTime());
                        }
                    }
                }
                // The time is reset even when the route is not a NavigationRoute, so the 30-second
                // wait applies to every route.
                NavigationService.access$setLastPositionTime(this.service, System.currentTimeMillis());
            }
        }
    }

    private final long timeSinceLastPosition() {
        // Math.abs keeps the gap positive if the wall clock moves back past the stored time.
        return Math.abs(System.currentTimeMillis() - NavigationService.access$getLastPositionTime(this.service));
    }

    NavigationInfoHandler(NavigationService navigationService) {
        this.service = navigationService;
    }
}
