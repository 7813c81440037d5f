/*
 * Holds two lazily built buses, one for RouteEvent updates and one carrying AlternativeRouteEvent
 * values. Each Lazy field is bound to its own singleton factory, so each bus is created on the
 * first read of its getter and then shared by all later readers.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Reflection;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class RouteEventBusProvider {
    private static final kotlin.Lazy routeEventUpdatedBusLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0)RouteEventUpdatedBusFactory.INSTANCE);

    private static final kotlin.Lazy alternativeRoutesBusLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0)AlternativeRoutesBusFactory.INSTANCE);

    /**
     * Two property references matching the two Lazy fields in order, recording the delegated
     * property names and getter signatures.
     */
    static final kotlin.reflect.KProperty[] delegatedProperties = new kotlin.reflect.KProperty[] { (kotlin.reflect.KProperty)Reflection.property0(new kotlin.jvm.internal.PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(RouteEventBusProvider.class, "app_prodTouringRelease"), "busUpdated", "getBusUpdated()Lnl/talririx/fmcore/service/event/EventBus;")), (kotlin.reflect.KProperty)Reflection.property0(new kotlin.jvm.internal.PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(RouteEventBusProvider.class, "app_prodTouringRelease"), "busAlternativeRoutes", "getBusAlternativeRoutes()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class RouteEventUpdatedBusFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final RouteEventUpdatedBusFactory INSTANCE = new RouteEventUpdatedBusFactory();

        RouteEventUpdatedBusFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // This bus passes a second constructor argument of 1, which the alternative-routes bus
            // below does not.
            return new EventBus("RouteEventUpdated", 1);
        }
    }

    static final class AlternativeRoutesBusFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final AlternativeRoutesBusFactory INSTANCE = new AlternativeRoutesBusFactory();

        AlternativeRoutesBusFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new EventBus("AlternativeRouteEvent");
        }
    }

    /**
     * Unchecked cast: posters must send RouteEvent values only.
     */
    public static final EventBus<RouteEvent> getRouteEventUpdatedBus() {
        // Reading the Lazy here builds the RouteEventUpdated bus on first use only.
        return (EventBus<RouteEvent>)routeEventUpdatedBusLazy.getValue();
    }

    public static final EventBus<AlternativeRouteEvent> getAlternativeRoutesBus() {
        // The first read runs AlternativeRoutesBusFactory; the resulting bus, named
        // AlternativeRouteEvent, is typed for that class, whose instances compare by all three
        // fields.
        return (EventBus<AlternativeRouteEvent>)alternativeRoutesBusLazy.getValue();
    }
}
