/*
 * Holds one process-wide string event bus named "RequestSent", built by RequestSentProvider the
 * first time getBusWebServiceRequest is called. Every later call returns that same instance.
 */
package nl.talririx.fmcore.service.bus;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class BusWebService {
    /**
     * Kotlin reflection descriptor for the busWebServiceRequest property, built once in the static
     * initializer.
     */
    static final KProperty[] properties;

    private static final Lazy busWebServiceRequestLazy;

    static {
        KProperty[] arr = new KProperty[1];
        arr[0] = (KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(BusWebService.class, "fmcore_release"), "busWebServiceRequest", "getBusWebServiceRequest()Lnl/talririx/fmcore/service/event/EventBus;"));
        properties = arr;
        // Kotlin's lazy() without a mode argument synchronizes initialization, so concurrent first
        // callers still share a single bus.
        busWebServiceRequestLazy = LazyKt.lazy((Function0) RequestSentProvider.INSTANCE);
    }

    public static final EventBus<String> getBusWebServiceRequest() {
        return (EventBus<String>) busWebServiceRequestLazy.getValue();
    }
}
