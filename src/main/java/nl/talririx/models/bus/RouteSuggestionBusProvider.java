package nl.talririx.models.bus;

import c.e.b.y;
import nl.talririx.fmcore.service.eventbus.EventBus;
import nl.talririx.models.data.d.PointOfInterest;

public final class RouteSuggestionBusProvider {
    private static final c.c_2 routeSuggestionStateBusLazy = c.d_2.a((c.e.a.a_2)RouteSuggestionStateBusFactory.INSTANCE);

    private static final c.c_2 destinationPredictionBusLazy = c.d_2.a((c.e.a.a_2)DestinationPredictionBusFactory.INSTANCE);

    static final c.g.f_2[] delegatedProperties = new c.g.f_2[] { (c.g.f_2)y.a(new c.e.b.q(y.a(RouteSuggestionBusProvider.class, "app_prodTouringRelease"), "BUS_ROUTE_SUGGESTION_STATE", "getBUS_ROUTE_SUGGESTION_STATE()Lnl/talririx/fmcore/service/event/EventBus;")), (c.g.f_2)y.a(new c.e.b.q(y.a(RouteSuggestionBusProvider.class, "app_prodTouringRelease"), "busDestinationPrediction", "getBusDestinationPrediction()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class RouteSuggestionStateBusFactory extends c.e.b.m implements c.e.a.a_2 {
        public static final RouteSuggestionStateBusFactory INSTANCE = new RouteSuggestionStateBusFactory();

        RouteSuggestionStateBusFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // Creates a new bus on every call and keeps no reference to earlier ones.
            return new EventBus("routeSuggestionState");
        }
    }

    static final class DestinationPredictionBusFactory extends c.e.b.m implements c.e.a.a_2 {
        public static final DestinationPredictionBusFactory INSTANCE = new DestinationPredictionBusFactory();

        DestinationPredictionBusFactory() {
            super(0);
        }

        /**
         * Creates a new bus on every call and never returns one built earlier.
         */
        @Override
        public final Object invoke() {
            return new EventBus("destinationPrediction");
        }
    }

    /**
     * The cast is unchecked, so PointOfInterest as the payload type is only a convention. Every
     * poster must send PointOfInterest values.
     */
    public static final EventBus<PointOfInterest> getDestinationPredictionBus() {
        c.c_2 lazy = destinationPredictionBusLazy;
        return (EventBus<PointOfInterest>)lazy.a();
    }
}
