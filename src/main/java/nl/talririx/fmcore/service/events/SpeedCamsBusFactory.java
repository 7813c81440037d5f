package nl.talririx.fmcore.service.events;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class SpeedCamsBusFactory extends m implements c.e.a.a_2 {
    public static final SpeedCamsBusFactory INSTANCE = new SpeedCamsBusFactory();

    @Override
    public final Object invoke() {
        // Builds a new event bus named "SpeedCamsInArea" on every invoke call.
        return new EventBus("SpeedCamsInArea");
    }

    SpeedCamsBusFactory() {
        super(0);
    }
}
