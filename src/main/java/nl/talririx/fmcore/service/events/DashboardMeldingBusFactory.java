package nl.talririx.fmcore.service.events;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class DashboardMeldingBusFactory extends m implements c.e.a.a_2 {
    public static final DashboardMeldingBusFactory INSTANCE = new DashboardMeldingBusFactory();

    @Override
    public final Object invoke() {
        // Builds a new event bus named "DashboardMelding" on every invoke call.
        return new EventBus("DashboardMelding");
    }

    DashboardMeldingBusFactory() {
        super(0);
    }
}
