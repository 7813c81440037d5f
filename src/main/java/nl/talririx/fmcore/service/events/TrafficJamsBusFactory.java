package nl.talririx.fmcore.service.events;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class TrafficJamsBusFactory extends m implements c.e.a.a_2 {
    public static final TrafficJamsBusFactory INSTANCE = new TrafficJamsBusFactory();

    @Override
    public final Object invoke() {
        // Builds a new event bus named "TrafficJamsInArea" on every invoke call.
        return new EventBus("TrafficJamsInArea");
    }

    TrafficJamsBusFactory() {
        super(0);
    }
}
