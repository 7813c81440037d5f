package nl.talririx.logging;

import c.e.b.l;
import c.e.b.m;
import c.o;

import nl.talririx.models.data.routes.parts.RoutePart2;

import org.slf4j.Logger;

final class RouteStateLogAction extends m implements c.e.a.b_2 {
    final RoutePart2 route;
    final boolean useArrival;

    @Override
    public final Object invoke(Object receiver) {
        String tag;
        l.b((org.jetbrains.anko.a_2) receiver, "$receiver");
        Logger logger = ReportLogger.getNavigationLogger();
        StringBuilder builder = new StringBuilder();
        // When useArrival is true the line takes the second-start tag, otherwise the rerouting
        // tag. Either way the tag is followed by a space and the encoded segments.
        if (useArrival) {
            tag = ReportLogger.getSecondStartTag();
        } else {
            tag = ReportLogger.getReroutingTag();
        }
        logger.info(builder.append(tag).append(' ').append(ReportLogger.encodePolyline(route.segments)).toString());
        return o.a;
    }

    RouteStateLogAction(boolean useArrival, RoutePart2 routePart2) {
        super(1);
        this.useArrival = useArrival;
        this.route = routePart2;
    }
}
