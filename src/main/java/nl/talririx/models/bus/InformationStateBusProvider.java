/*
 * Holds two independent lazy event buses, one carrying PopupMovementState values and one carrying
 * RouteHint values for an information popup. Each bus has its own singleton factory and Lazy
 * holder, so reading one getter never builds the other bus. Each bus is built once and then
 * shared.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Reflection;
import nl.talririx.fmcore.service.eventbus.EventBus;
import nl.talririx.models.data.PopupMovementState;
import nl.talririx.models.types.RouteHint;

public final class InformationStateBusProvider {
    private static final kotlin.Lazy informationStateBusLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0)InformationStateBusFactory.INSTANCE);

    private static final kotlin.Lazy showInformationPopupBusLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0)ShowInformationPopupBusFactory.INSTANCE);

    /**
     * Reflection metadata with two property references, in the same order as the two Lazy fields,
     * each naming a delegated property and its getter signature.
     */
    static final kotlin.reflect.KProperty[] delegatedProperties = new kotlin.reflect.KProperty[] { (kotlin.reflect.KProperty)Reflection.property0(new kotlin.jvm.internal.PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(InformationStateBusProvider.class, "app_prodTouringRelease"), "BusInformationState", "getBusInformationState()Lnl/talririx/fmcore/service/event/EventBus;")), (kotlin.reflect.KProperty)Reflection.property0(new kotlin.jvm.internal.PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(InformationStateBusProvider.class, "app_prodTouringRelease"), "BusShowInformationPopup", "getBusShowInformationPopup()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class InformationStateBusFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final InformationStateBusFactory INSTANCE = new InformationStateBusFactory();

        InformationStateBusFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // Unlike the single-argument buses in this package, both buses here pass a second
            // constructor argument of 1 along with their name.
            return new EventBus("InformationState", 1);
        }
    }

    static final class ShowInformationPopupBusFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final ShowInformationPopupBusFactory INSTANCE = new ShowInformationPopupBusFactory();

        ShowInformationPopupBusFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new EventBus("ShowInformationPopup", 1);
        }
    }

    public static final EventBus<PopupMovementState> getInformationStateBus() {
        // The first call runs InformationStateBusFactory through the Lazy, and the raw result is
        // cast unchecked to a PopupMovementState bus.
        return (EventBus<PopupMovementState>)informationStateBusLazy.getValue();
    }

    public static final EventBus<RouteHint> getShowInformationPopupBus() {
        // Follows the same pattern with ShowInformationPopupBusFactory and yields the RouteHint
        // bus.
        return (EventBus<RouteHint>)showInformationPopupBusLazy.getValue();
    }
}
