/*
 * Creates a new "ZeroToHundredChanged" EventBus on invoke; BusTripStatistics wraps INSTANCE in a
 * lazy holder, so the bus is built once.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class ZeroToHundredChangedFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final ZeroToHundredChangedFactory INSTANCE = new ZeroToHundredChangedFactory();

    @Override
    public final Object invoke() {
        return new EventBus<>("ZeroToHundredChanged");
    }

    ZeroToHundredChangedFactory() {
        super(0);
    }
}
