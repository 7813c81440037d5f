/*
 * Zero-argument Kotlin function that builds a new string EventBus named "RequestSent". Its shared
 * INSTANCE is the initializer for BusWebService's lazy bus.
 */
package nl.talririx.fmcore.service.bus;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class RequestSentProvider extends Lambda implements Function0 {
    public static final RequestSentProvider INSTANCE = new RequestSentProvider();

    @Override
    public Object invoke() {
        return new EventBus<>("RequestSent");
    }

    RequestSentProvider() {
        super(0);
    }
}
