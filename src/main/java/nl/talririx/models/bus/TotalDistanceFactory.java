package nl.talririx.models.bus;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class TotalDistanceFactory extends m implements c.e.a.a_2 {
    public static final TotalDistanceFactory INSTANCE = new TotalDistanceFactory();

    @Override
    public final Object invoke() {
        // This name starts lowercase, unlike the other statistics buses, so keep the exact text.
        return new EventBus<>("totalDistance");
    }

    TotalDistanceFactory() {
        super(0);
    }
}
