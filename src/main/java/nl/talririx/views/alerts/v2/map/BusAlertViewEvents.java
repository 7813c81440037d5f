/*
 * Provides one shared EventBus<Float>, reached through the static getter
 * getBusAlertViewTranslateY. The bus is built by BusEventBusFactory.instance on the first getter
 * call, and every later call returns that same instance. The KProperty array holds a reflective
 * reference to the property.
 */
package nl.talririx.views.alerts.v2.map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class BusAlertViewEvents {
    static final KProperty[] propertyDelegates;
    private static final Lazy busLazy;

    public static final EventBus<Float> getBusAlertViewTranslateY() {
        // Kotlin's default lazy is synchronized, so callers racing on first access still all
        // receive one bus.
        return (EventBus)busLazy.getValue();
    }

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference0Impl propertyReference = new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(BusAlertViewEvents.class, "app_prodTouringRelease"), "BusAlertViewTranslateY", "getBusAlertViewTranslateY()Lnl/talririx/fmcore/service/event/EventBus;");
        properties[0] = (KProperty)Reflection.property0(propertyReference);
        propertyDelegates = properties;
    }

    static {
        // The event bus is created on first access
        busLazy = LazyKt.lazy((Function0)BusEventBusFactory.instance);
    }

}
