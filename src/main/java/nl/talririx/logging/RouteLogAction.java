package nl.talririx.logging;

import c.e.b.l;
import c.e.b.m;
import c.o;

import nl.talririx.models.data.routes.parts.RoutePart2;

import org.slf4j.Logger;

/**
 * One-argument callback that logs the rerouting-by-traffic tag and the route's segments, encoded
 * as a polyline, on one line.
 */
final class RouteLogAction extends m implements c.e.a.b_2 {
    final RoutePart2 route;

    @Override
    public final Object invoke(Object receiver) {
        l.b((org.jetbrains.anko.a_2) receiver, "$receiver");
        Logger logger = ReportLogger.getNavigationLogger();
        String tag = ReportLogger.getReroutingByTrafficTag();
        logger.info(tag + ' ' + ReportLogger.encodePolyline(route.segments));
        return o.a;
    }

    RouteLogAction(RoutePart2 routePart2) {
        super(1);
        this.route = routePart2;
    }
}
