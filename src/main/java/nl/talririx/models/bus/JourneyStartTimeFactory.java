package nl.talririx.models.bus;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class JourneyStartTimeFactory extends m implements c.e.a.a_2 {
    public static final JourneyStartTimeFactory INSTANCE = new JourneyStartTimeFactory();

    @Override
    public final Object invoke() {
        // Its name and its own factory instance keep it apart from TripStartTime.
        return new EventBus<>("JourneyStartTime");
    }

    JourneyStartTimeFactory() {
        super(0);
    }
}
