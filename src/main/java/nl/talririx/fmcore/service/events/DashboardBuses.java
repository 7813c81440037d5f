package nl.talririx.fmcore.service.events;

import c.d_2;
import c.e.b.q;
import c.e.b.y;
import c.g.f_2;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class DashboardBuses {
    private static final c.c_2 dashboardBusHolder = d_2.a((c.e.a.a_2)DashboardMeldingBusFactory.INSTANCE);
    static final f_2[] delegatedProperties = new f_2[]{(f_2)y.a((q)(new q(y.a(DashboardBuses.class, "fmcore_release"), "busUpdated", "getBusUpdated()Lnl/talririx/fmcore/service/event/EventBus;")))};

    /**
     * Returns the bus from dashboardBusHolder, built by DashboardMeldingBusFactory. The raw cast
     * is unchecked.
     */
    public static final EventBus<DashboardUpdatedEvent> getDashboardBus() {
        return (EventBus)dashboardBusHolder.a();
    }
}
