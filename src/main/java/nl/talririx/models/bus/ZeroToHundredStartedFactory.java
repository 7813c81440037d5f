/*
 * Creates a new "ZeroToHundredStarted" EventBus on invoke; BusTripStatistics wraps INSTANCE in a
 * lazy holder, so the bus is built once.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class ZeroToHundredStartedFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final ZeroToHundredStartedFactory INSTANCE = new ZeroToHundredStartedFactory();

    @Override
    public final Object invoke() {
        return new EventBus<>("ZeroToHundredStarted");
    }

    ZeroToHundredStartedFactory() {
        super(0);
    }
}
