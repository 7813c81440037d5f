package nl.talririx.models.bus;

import c.e.b.y;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class ColruytPdaBusProvider {
    private static final c.c_2 colruytPdaInitializedBusLazy = c.d_2.a((c.e.a.a_2)ColruytPdaInitializedBusFactory.INSTANCE);

    static final c.g.f_2[] delegatedProperties = new c.g.f_2[] { (c.g.f_2)y.a(new c.e.b.q(y.a(ColruytPdaBusProvider.class, "app_prodTouringRelease"), "busColruytPDAInitialized", "getBusColruytPDAInitialized()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class ColruytPdaInitializedBusFactory extends c.e.b.m implements c.e.a.a_2 {
        public static final ColruytPdaInitializedBusFactory INSTANCE = new ColruytPdaInitializedBusFactory();

        ColruytPdaInitializedBusFactory() {
            super(0);
        }

        /**
         * Creates a new bus on every call and keeps no reference to earlier ones.
         */
        @Override
        public final Object invoke() {
            return new EventBus("ColruytPDAInitialized");
        }
    }

    /**
     * The cast is unchecked, so Boolean as the payload type holds only if every poster sends
     * Boolean values.
     */
    public static final EventBus<Boolean> getColruytPdaInitializedBus() {
        c.c_2 lazy = colruytPdaInitializedBusLazy;
        return (EventBus<Boolean>)lazy.a();
    }
}
