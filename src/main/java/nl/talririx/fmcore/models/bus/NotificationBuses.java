/*
 * Holds the two notification buses: one carries single NotificationEvent values, the other carries
 * whole collections of AlertedReport. Each sits in a Lazy fed by its factory, so a bus is built on
 * the first call to its getter and the same instance is returned afterward. Neither getter depends
 * on the other having been called.
 */
package nl.talririx.fmcore.models.bus;

import java.util.Collection;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class NotificationBuses {
    /**
     * The default LazyKt.lazy is synchronized, so two threads asking at once still see one bus.
     */
    private static final Lazy busAlertedReports = LazyKt.lazy((Function0) AlertedReportsBusFactory.INSTANCE);
    private static final Lazy busNotificationEvent = LazyKt.lazy((Function0) NotificationBusFactory.INSTANCE);
    // Property metadata of the lazily created buses
    static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(NotificationBuses.class, "fmcore_release"), "BusNotificationEvent", "getBusNotificationEvent()Lnl/talririx/fmcore/service/event/EventBus;")), Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(NotificationBuses.class, "fmcore_release"), "BusAlertedReports", "getBusAlertedReports()Lnl/talririx/fmcore/service/event/EventBus;"))};

    public static final EventBus<NotificationEvent> getBusNotificationEvent() {
        return (EventBus) busNotificationEvent.getValue();
    }

    public static final EventBus<Collection<AlertedReport>> getBusAlertedReports() {
        // Subscribers receive a whole collection per event rather than one report at a time.
        return (EventBus) busAlertedReports.getValue();
    }
}
