/*
 * Defines two lazily built event buses, one named routeSuggestionState and one named
 * destinationPrediction that carries PointOfInterest values. Each Lazy field has its own stateless
 * singleton factory, so each bus is created on the first read of its own holder and then shared.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Reflection;
import nl.talririx.fmcore.service.eventbus.EventBus;
import nl.talririx.models.data.trip.PointOfInterest;

public final class RouteSuggestionBusProvider {
    /**
     * Holder for the routeSuggestionState bus; its factory runs on the first getValue call,
     * guarded by the default synchronized lazy mode.
     */
    private static final kotlin.Lazy routeSuggestionStateBusLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0)RouteSuggestionStateBusFactory.INSTANCE);

    private static final kotlin.Lazy destinationPredictionBusLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0)DestinationPredictionBusFactory.INSTANCE);

    /**
     * Reflection metadata listing both delegated properties in the same order as the Lazy fields,
     * with their names and getter signatures.
     */
    static final kotlin.reflect.KProperty[] delegatedProperties = new kotlin.reflect.KProperty[] { (kotlin.reflect.KProperty)Reflection.property0(new kotlin.jvm.internal.PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(RouteSuggestionBusProvider.class, "app_prodTouringRelease"), "BUS_ROUTE_SUGGESTION_STATE", "getBUS_ROUTE_SUGGESTION_STATE()Lnl/talririx/fmcore/service/event/EventBus;")), (kotlin.reflect.KProperty)Reflection.property0(new kotlin.jvm.internal.PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(RouteSuggestionBusProvider.class, "app_prodTouringRelease"), "busDestinationPrediction", "getBusDestinationPrediction()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class RouteSuggestionStateBusFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final RouteSuggestionStateBusFactory INSTANCE = new RouteSuggestionStateBusFactory();

        RouteSuggestionStateBusFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new EventBus("routeSuggestionState");
        }
    }

    static final class DestinationPredictionBusFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final DestinationPredictionBusFactory INSTANCE = new DestinationPredictionBusFactory();

        DestinationPredictionBusFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new EventBus("destinationPrediction");
        }
    }

    public static final EventBus<PointOfInterest> getDestinationPredictionBus() {
        // The bus is built inside getValue on the first call, and the raw EventBus is then cast
        // unchecked to a PointOfInterest bus.
        return (EventBus<PointOfInterest>)destinationPredictionBusLazy.getValue();
    }
}
