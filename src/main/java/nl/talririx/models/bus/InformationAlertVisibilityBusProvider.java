package nl.talririx.models.bus;

import c.e.b.y;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class InformationAlertVisibilityBusProvider {
    private static final c.c_2 informationAlertVisibilityBusLazy = c.d_2.a((c.e.a.a_2)InformationAlertVisibilityBusFactory.INSTANCE);

    static final c.g.f_2[] delegatedProperties = new c.g.f_2[] { (c.g.f_2)y.a(new c.e.b.q(y.a(InformationAlertVisibilityBusProvider.class, "app_prodTouringRelease"), "busInformationAlertVisibility", "getBusInformationAlertVisibility()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class InformationAlertVisibilityBusFactory extends c.e.b.m implements c.e.a.a_2 {
        public static final InformationAlertVisibilityBusFactory INSTANCE = new InformationAlertVisibilityBusFactory();

        InformationAlertVisibilityBusFactory() {
            super(0);
        }

        /**
         * Creates a new bus on every call and keeps no reference to earlier ones.
         */
        @Override
        public final Object invoke() {
            return new EventBus("InformationAlertVisibility");
        }
    }

    /**
     * The cast is unchecked, so Boolean as the payload type is a convention every poster must
     * keep. Nothing at runtime enforces it.
     */
    public static final EventBus<Boolean> getInformationAlertVisibilityBus() {
        c.c_2 lazy  =  informationAlertVisibilityBusLazy;
        return (EventBus<Boolean>)lazy.a();
    }
}
