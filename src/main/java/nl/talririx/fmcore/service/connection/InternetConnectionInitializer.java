package nl.talririx.fmcore.service.connection;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class InternetConnectionInitializer extends m implements c.e.a.a_2 {
    public static final InternetConnectionInitializer INSTANCE = new InternetConnectionInitializer();

    @Override
    public EventBus<ConnectionState> invoke() {
        return new EventBus<>("InternetConnection");
    }

    InternetConnectionInitializer() {
        super(0);
    }
}
