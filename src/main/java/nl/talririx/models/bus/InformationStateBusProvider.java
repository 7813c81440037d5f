package nl.talririx.models.bus;

import c.e.b.y;
import nl.talririx.fmcore.service.eventbus.EventBus;
import nl.talririx.models.data.PopupMovementState;
import nl.talririx.models.types.RouteHint;

public final class InformationStateBusProvider {
    private static final c.c_2 informationStateBusLazy = c.d_2.a((c.e.a.a_2)InformationStateBusFactory.INSTANCE);

    private static final c.c_2 showInformationPopupBusLazy = c.d_2.a((c.e.a.a_2)ShowInformationPopupBusFactory.INSTANCE);

    static final c.g.f_2[] delegatedProperties = new c.g.f_2[] { (c.g.f_2)y.a(new c.e.b.q(y.a(InformationStateBusProvider.class, "app_prodTouringRelease"), "BusInformationState", "getBusInformationState()Lnl/talririx/fmcore/service/event/EventBus;")), (c.g.f_2)y.a(new c.e.b.q(y.a(InformationStateBusProvider.class, "app_prodTouringRelease"), "BusShowInformationPopup", "getBusShowInformationPopup()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class InformationStateBusFactory extends c.e.b.m implements c.e.a.a_2 {
        public static final InformationStateBusFactory INSTANCE = new InformationStateBusFactory();

        InformationStateBusFactory() {
            super(0);
        }

        /**
         * Built with the extra argument 1, like the popup bus below. Keep the two constructions
         * matching when changing either.
         */
        @Override
        public final Object invoke() {
            return new EventBus("InformationState", 1);
        }
    }

    static final class ShowInformationPopupBusFactory extends c.e.b.m implements c.e.a.a_2 {
        public static final ShowInformationPopupBusFactory INSTANCE = new ShowInformationPopupBusFactory();

        ShowInformationPopupBusFactory() {
            super(0);
        }

        /**
         * Creates a new bus on every call, with the same extra argument 1 as the information-state
         * bus.
         */
        @Override
        public final Object invoke() {
            return new EventBus("ShowInformationPopup", 1);
        }
    }

    /**
     * Unchecked cast: only PopupMovementState values should be posted on this bus.
     */
    public static final EventBus<PopupMovementState> getInformationStateBus() {
        c.c_2 lazy = informationStateBusLazy;
        return (EventBus<PopupMovementState>)lazy.a();
    }

    /**
     * Unchecked cast: only RouteHint values should be posted. RouteHint.NONE is available when
     * there is no hint.
     */
    public static final EventBus<RouteHint> getShowInformationPopupBus() {
        c.c_2 lazy = showInformationPopupBusLazy;
        return (EventBus<RouteHint>)lazy.a();
    }
}
