package nl.talririx.fmcore.service.events;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class SpeedTrapsBusFactory extends m implements c.e.a.a_2 {
    public static final SpeedTrapsBusFactory INSTANCE = new SpeedTrapsBusFactory();

    @Override
    public final Object invoke() {
        // Builds a new event bus named "SpeedTrapsInArea" on every invoke call.
        return new EventBus("SpeedTrapsInArea");
    }

    SpeedTrapsBusFactory() {
        super(0);
    }
}
