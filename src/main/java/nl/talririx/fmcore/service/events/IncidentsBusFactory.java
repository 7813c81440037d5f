package nl.talririx.fmcore.service.events;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class IncidentsBusFactory extends m implements c.e.a.a_2 {
    public static final IncidentsBusFactory INSTANCE = new IncidentsBusFactory();

    @Override
    public final Object invoke() {
        // Builds a new event bus named "IncidentsInArea" on every invoke call.
        return new EventBus("IncidentsInArea");
    }

    IncidentsBusFactory() {
        super(0);
    }
}
