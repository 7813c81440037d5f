package nl.talririx.models.bus;

import c.e.b.y;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class MainDrawerBusProvider {
    private static final c.c_2 mainDrawerBusLazy = c.d_2.a((c.e.a.a_2)MainDrawerBusFactory.INSTANCE);

    static final c.g.f_2[] delegatedProperties = new c.g.f_2[] { (c.g.f_2)y.a(new c.e.b.q(y.a(MainDrawerBusProvider.class, "app_prodTouringRelease"), "MainDrawerBus", "getMainDrawerBus()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class MainDrawerBusFactory extends c.e.b.m implements c.e.a.a_2 {
        public static final MainDrawerBusFactory INSTANCE = new MainDrawerBusFactory();

        MainDrawerBusFactory() {
            super(0);
        }

        /**
         * Creates a new bus on every call and never returns one built earlier.
         */
        @Override
        public final Object invoke() {
            return new EventBus("MainDrawerBus");
        }
    }

    /**
     * The cast is unchecked, so Boolean as the payload type is only a convention that posters must
     * keep.
     */
    public static final EventBus<Boolean> getMainDrawerBus2() {
        c.c_2 lazy = mainDrawerBusLazy;
        return (EventBus<Boolean>)lazy.a();
    }
}
