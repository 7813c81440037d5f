/*
 * Holds two process-wide event buses, one for internet ConnectionState values and one for
 * GpsConnectionLog values, each built by its initializer on first access and then returned
 * unchanged.
 */
package nl.talririx.fmcore.service.connection;

import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class ConnectionBuses {
    static final KProperty[] properties = new KProperty[]{(KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(ConnectionBuses.class, "fmcore_release"), "busHasInternetConnection", "getBusHasInternetConnection()Lnl/talririx/fmcore/service/event/EventBus;")), (KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(ConnectionBuses.class, "fmcore_release"), "busHasGpsConnection", "getBusHasGpsConnection()Lnl/talririx/fmcore/service/event/EventBus;"))};
    /**
     * LazyKt.lazy with only an initializer uses synchronized initialization, so the initializer
     * runs once even if the first getter calls race, and every later call returns the same bus.
     */
    private static final kotlin.Lazy gpsBusLazy = LazyKt.lazy(GpsConnectionInitializer.INSTANCE);
    private static final kotlin.Lazy internetBusLazy = LazyKt.lazy(InternetConnectionInitializer.INSTANCE);

    public static final EventBus<ConnectionState> getInternetConnectionBus() {
        return (EventBus) internetBusLazy.getValue();
    }

    public static final EventBus<GpsConnectionLog> getGpsConnectionBus() {
        return (EventBus) gpsBusLazy.getValue();
    }
}
