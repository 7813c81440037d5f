/*
 * Defers the RouteService lookup to invoke time. service.context is read on each call, so the
 * supplier can be created before the navigation service's context is set.
 */
package nl.talririx.services.navigation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.talririx.services.route.RouteService;

/**
 * Function0 that looks up the RouteService for the service context on every invoke.
 */
final class RouteServiceSupplier extends Lambda implements Function0 {
    final NavigationService service;

    RouteServiceSupplier(NavigationService navigationService) {
        super(0);
        this.service = navigationService;
    }

    @Override
    public final RouteService invoke() {
        return RouteService.getInstance(this.service.context);
    }
}
