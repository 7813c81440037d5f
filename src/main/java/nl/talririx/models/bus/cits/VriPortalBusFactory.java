package nl.talririx.models.bus.cits;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class VriPortalBusFactory extends m implements c.e.a.a_2 {
    public static final VriPortalBusFactory INSTANCE = new VriPortalBusFactory();

    @Override
    public final Object invoke() {
        // Every call builds a new bus named VRIPortalBus, and the holder decides whether it is
        // reused.
        return new EventBus<>("VRIPortalBus");
    }

    VriPortalBusFactory() {
        super(0);
    }
}
