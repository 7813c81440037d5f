package nl.talririx.fmcore.service.connection;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class GpsConnectionInitializer extends m implements c.e.a.a_2 {
    public static final GpsConnectionInitializer INSTANCE = new GpsConnectionInitializer();

    @Override
    public EventBus<GpsConnectionLog> invoke() {
        return new EventBus<>("GPSConnection");
    }

    GpsConnectionInitializer() {
        super(0);
    }
}
