package nl.talririx.models.bus;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class HighestSpeedChangedFactory extends m
        implements c.e.a.a_2 {
    public static final HighestSpeedChangedFactory INSTANCE = new HighestSpeedChangedFactory();

    @Override
    public final Object invoke() {
        // A fresh bus comes back on every call, and reuse across callers depends on the holder.
        return new EventBus<>("HighestSpeedChanged");
    }

    HighestSpeedChangedFactory() {
        super(0);
    }
}
