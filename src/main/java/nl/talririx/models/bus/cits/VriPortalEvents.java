package nl.talririx.models.bus.cits;

import c.c_2;

import nl.talririx.fmcore.models.data.cits.CitsPortalItem;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class VriPortalEvents {
    /**
     * This is the sole instance the private constructor allows. The bus getter is static and works
     * without it.
     */
    public static final VriPortalEvents INSTANCE = new VriPortalEvents();

    private static final c_2 busVriPortalHolder =
            c.d_2.a((c.e.a.a_2) VriPortalBusFactory.INSTANCE);

    public static EventBus<CitsPortalItem[]> getBusVRIPortal2() {
        return (EventBus) busVriPortalHolder.a();
    }

    private VriPortalEvents() {
    }
}
