/*
 * Zero-argument function that ConnectionBuses' lazy value calls to build the event bus named
 * "GPSConnection" for GpsConnectionLog values.
 */
package nl.talririx.fmcore.service.connection;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class GpsConnectionInitializer extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final GpsConnectionInitializer INSTANCE = new GpsConnectionInitializer();

    @Override
    public EventBus<GpsConnectionLog> invoke() {
        return new EventBus<>("GPSConnection");
    }

    GpsConnectionInitializer() {
        // Passes arity 0 to Kotlin's Lambda base.
        super(0);
    }
}
