package nl.talririx.models.bus;

import c.e.b.y;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class AppLaunchBusProvider {
    private static final c.c_2 appLaunchStateBusLazy = c.d_2.a((c.e.a.a_2)AppLaunchStateBusFactory.INSTANCE);

    static final c.g.f_2[] delegatedProperties = new c.g.f_2[] { (c.g.f_2)y.a(new c.e.b.q(y.a(AppLaunchBusProvider.class, "app_prodTouringRelease"), "appLaunchStateBus", "getAppLaunchStateBus()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class AppLaunchStateBusFactory extends c.e.b.m implements c.e.a.a_2 {
        public static final AppLaunchStateBusFactory INSTANCE = new AppLaunchStateBusFactory();

        AppLaunchStateBusFactory() {
            super(0);
        }

        /**
         * Creates a new bus on every call and never returns one built earlier.
         */
        @Override
        public final Object invoke() {
            return new EventBus("appLaunchStateBus");
        }
    }

    /**
     * The cast is unchecked, so AppLaunchState as the payload type is only a convention that every
     * poster must keep.
     */
    public static final EventBus<AppLaunchState> getAppLaunchStateBus2() {
        c.c_2 lazy = appLaunchStateBusLazy;
        return (EventBus<AppLaunchState>)lazy.a();
    }
}
