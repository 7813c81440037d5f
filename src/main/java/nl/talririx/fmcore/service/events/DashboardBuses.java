/*
 * Holds one lazily created event bus for dashboard updates, built by DashboardMeldingBusFactory on
 * the first getDashboardBus call and shared by every later caller.
 */
package nl.talririx.fmcore.service.events;

import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class DashboardBuses {
    private static final kotlin.Lazy dashboardBusHolder = LazyKt.lazy((kotlin.jvm.functions.Function0)DashboardMeldingBusFactory.INSTANCE);
    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(DashboardBuses.class, "fmcore_release"), "busUpdated", "getBusUpdated()Lnl/talririx/fmcore/service/event/EventBus;"))};

    /**
     * Its events are DashboardUpdatedEvent values, but the raw cast does not check that at run
     * time.
     */
    public static final EventBus<DashboardUpdatedEvent> getDashboardBus() {
        return (EventBus)dashboardBusHolder.getValue();
    }
}
