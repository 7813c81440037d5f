/*
 * Retry action given to the portrait error page. Invoking it reruns populateUI, which shows the
 * loader page again and either recalculates routes or shows the error again.
 */
package nl.talririx.controllers.fragments.routesearch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.talririx.models.types.RouteResult;

final class RetryRouteCallback extends Lambda implements Function0 {
    final RouteSelectFragment fragment;
    final RouteResult response;

    @Override
    public final Object invoke() {
        this.fragment.populateUI();
        return Unit.INSTANCE;
    }

    RetryRouteCallback(RouteSelectFragment fragment, RouteResult response) {
        super(0);
        this.fragment = fragment;
        this.response = response;
    }
}
