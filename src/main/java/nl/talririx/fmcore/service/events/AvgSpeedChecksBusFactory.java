package nl.talririx.fmcore.service.events;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class AvgSpeedChecksBusFactory extends m implements c.e.a.a_2 {
    public static final AvgSpeedChecksBusFactory INSTANCE = new AvgSpeedChecksBusFactory();

    @Override
    public final Object invoke() {
        // Builds a new event bus named "AvgSpeedChecksInArea" on every invoke call.
        return new EventBus("AvgSpeedChecksInArea");
    }

    AvgSpeedChecksBusFactory() {
        super(0);
    }
}
