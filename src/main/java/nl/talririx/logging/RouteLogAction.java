/*
 * A one-argument function object that, run with an AnkoAsyncContext receiver, logs the held
 * route's segments as an encoded polyline to the navigation logger, prefixed by the
 * rerouting-by-traffic tag and a space.
 */
package nl.talririx.logging;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.talririx.models.data.routes.parts.TalririxRoute;

import org.slf4j.Logger;
import org.jetbrains.anko.AnkoAsyncContext;

final class RouteLogAction extends Lambda implements kotlin.jvm.functions.Function1 {
    final TalririxRoute route;

    @Override
    public final Object invoke(Object receiver) {
        Intrinsics.checkParameterIsNotNull((AnkoAsyncContext) receiver, "$receiver");
        Logger logger = ReportLogger.getNavigationLogger();
        String tag = ReportLogger.getReroutingByTrafficTag();
        // The route must be non-null, as its segments are read directly.
        logger.info(tag + ' ' + ReportLogger.encodePolyline(route.segments));
        return Unit.INSTANCE;
    }

    RouteLogAction(TalririxRoute route) {
        super(1);
        this.route = route;
    }
}
