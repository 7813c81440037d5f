/*
 * A one-argument function object that, run with an AnkoAsyncContext receiver, logs the held route
 * as an encoded polyline to the navigation logger. The useArrival flag picks the prefix: the
 * second-start tag when true, the rerouting tag when false; the logged line is that tag, a space,
 * then the polyline.
 */
package nl.talririx.logging;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.talririx.models.data.routes.parts.TalririxRoute;

import org.slf4j.Logger;
import org.jetbrains.anko.AnkoAsyncContext;

final class RouteStateLogAction extends Lambda implements kotlin.jvm.functions.Function1 {
    final TalririxRoute route;
    final boolean useArrival;

    @Override
    public final Object invoke(Object receiver) {
        String tag;
        Intrinsics.checkParameterIsNotNull((AnkoAsyncContext) receiver, "$receiver");
        Logger logger = ReportLogger.getNavigationLogger();
        StringBuilder builder = new StringBuilder();
        if (useArrival) {
            tag = ReportLogger.getSecondStartTag();
        } else {
            tag = ReportLogger.getReroutingTag();
        }
        logger.info(builder.append(tag).append(' ').append(ReportLogger.encodePolyline(route.segments)).toString());
        return Unit.INSTANCE;
    }

    /**
     * Parameter order is flag first, then route.
     */
    RouteStateLogAction(boolean useArrival, TalririxRoute route) {
        super(1);
        this.useArrival = useArrival;
        this.route = route;
    }
}
