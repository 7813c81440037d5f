package nl.talririx.fmcore.service.events;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class PoliceHotspotsBusFactory extends m implements c.e.a.a_2 {
    public static final PoliceHotspotsBusFactory INSTANCE = new PoliceHotspotsBusFactory();

    @Override
    public final Object invoke() {
        // Builds a new event bus named "PoliceHotspotsInArea" on every invoke call.
        return new EventBus("PoliceHotspotsInArea");
    }

    PoliceHotspotsBusFactory() {
        super(0);
    }
}
