package nl.talririx.models.bus;

import c.e.b.y;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class RouteEventBusProvider {
    private static final c.c_2 routeEventUpdatedBusLazy = c.d_2.a((c.e.a.a_2)RouteEventUpdatedBusFactory.INSTANCE);

    private static final c.c_2 alternativeRoutesBusLazy = c.d_2.a((c.e.a.a_2)AlternativeRoutesBusFactory.INSTANCE);

    static final c.g.f_2[] delegatedProperties = new c.g.f_2[] { (c.g.f_2)y.a(new c.e.b.q(y.a(RouteEventBusProvider.class, "app_prodTouringRelease"), "busUpdated", "getBusUpdated()Lnl/talririx/fmcore/service/event/EventBus;")), (c.g.f_2)y.a(new c.e.b.q(y.a(RouteEventBusProvider.class, "app_prodTouringRelease"), "busAlternativeRoutes", "getBusAlternativeRoutes()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class RouteEventUpdatedBusFactory extends c.e.b.m implements c.e.a.a_2 {
        public static final RouteEventUpdatedBusFactory INSTANCE = new RouteEventUpdatedBusFactory();

        RouteEventUpdatedBusFactory() {
            super(0);
        }

        /**
         * Built with the extra argument 1, while the alternative-routes bus below is built without
         * it. Keep that difference deliberate when changing either.
         */
        @Override
        public final Object invoke() {
            return new EventBus("RouteEventUpdated", 1);
        }
    }

    static final class AlternativeRoutesBusFactory extends c.e.b.m implements c.e.a.a_2 {
        public static final AlternativeRoutesBusFactory INSTANCE = new AlternativeRoutesBusFactory();

        AlternativeRoutesBusFactory() {
            super(0);
        }

        /**
         * Built without the extra argument used by the route-updated bus. Every call creates a new
         * bus.
         */
        @Override
        public final Object invoke() {
            return new EventBus("AlternativeRouteEvent");
        }
    }

    /**
     * Unchecked cast: posters must send RouteEvent2 values only.
     */
    public static final EventBus<RouteEvent2> getRouteEventUpdatedBus() {
        c.c_2 lazy = routeEventUpdatedBusLazy;
        return (EventBus<RouteEvent2>)lazy.a();
    }

    /**
     * Unchecked cast: posters must send AlternativeRouteEvent values only.
     */
    public static final EventBus<AlternativeRouteEvent> getAlternativeRoutesBus() {
        c.c_2 lazy = alternativeRoutesBusLazy;
        return (EventBus<AlternativeRouteEvent>)lazy.a();
    }
}
