/*
 * Zero-argument function that ConnectionBuses' lazy value calls once to build the event bus named
 * "InternetConnection" for ConnectionState values.
 */
package nl.talririx.fmcore.service.connection;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class InternetConnectionInitializer extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final InternetConnectionInitializer INSTANCE = new InternetConnectionInitializer();

    @Override
    public EventBus<ConnectionState> invoke() {
        return new EventBus<>("InternetConnection");
    }

    InternetConnectionInitializer() {
        // Passes arity 0 to Kotlin's Lambda base.
        super(0);
    }
}
