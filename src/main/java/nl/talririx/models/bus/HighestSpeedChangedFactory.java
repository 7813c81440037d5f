/*
 * Creates a new EventBus named "HighestSpeedChanged" on each invoke; BusTripStatistics hands
 * INSTANCE to a lazy holder, so the bus is built once.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class HighestSpeedChangedFactory extends Lambda
        implements kotlin.jvm.functions.Function0 {
    public static final HighestSpeedChangedFactory INSTANCE = new HighestSpeedChangedFactory();

    @Override
    public final Object invoke() {
        return new EventBus<>("HighestSpeedChanged");
    }

    HighestSpeedChangedFactory() {
        super(0);
    }
}
