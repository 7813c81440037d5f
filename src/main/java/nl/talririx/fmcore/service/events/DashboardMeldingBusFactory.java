/*
 * Builds the EventBus named DashboardMelding; DashboardBuses passes INSTANCE to kotlin.lazy, which
 * calls invoke once, so one dashboard bus serves every reader.
 */
package nl.talririx.fmcore.service.events;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class DashboardMeldingBusFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final DashboardMeldingBusFactory INSTANCE = new DashboardMeldingBusFactory();

    @Override
    public final Object invoke() {
        return new EventBus("DashboardMelding");
    }

    DashboardMeldingBusFactory() {
        super(0);
    }
}
