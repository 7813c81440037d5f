/*
 * A zero-argument Kotlin function that returns a NotificationManagerCompat for the service's
 * context each time it is invoked; super(0) declares that arity.
 */
package nl.talririx.services.navigation;

import android.support.v4.app.NotificationManagerCompat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NotificationManagerSupplier extends Lambda implements Function0 {
    final NavigationService service;

    NotificationManagerSupplier(NavigationService navigationService) {
        super(0);
        this.service = navigationService;
    }

    @Override
    public final NotificationManagerCompat invoke() {
        return NotificationManagerCompat.from(this.service.context);
    }
}
