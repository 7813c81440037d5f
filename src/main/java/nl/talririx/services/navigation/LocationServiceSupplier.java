/*
 * Lets code that takes a Function0 fetch the AppLocationService lazily. The navigation service's
 * context is read only when invoke runs, so a context assigned after construction is still the one
 * used.
 */
package nl.talririx.services.navigation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.location.AppLocationService;

/**
 * Function0 that looks up the AppLocationService for the service context on every invoke.
 */
final class LocationServiceSupplier extends Lambda implements Function0 {
    final NavigationService service;

    LocationServiceSupplier(NavigationService navigationService) {
        super(0);
        this.service = navigationService;
    }

    @Override
    public final AppLocationService invoke() {
        return AppLocationService.getInstance(service.context);
    }
}
