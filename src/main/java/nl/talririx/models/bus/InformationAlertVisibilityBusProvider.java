/*
 * Supplies a single Boolean EventBus named InformationAlertVisibility. A stateless singleton
 * factory builds it when the Lazy holder is first read, and every later call shares that instance.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Reflection;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class InformationAlertVisibilityBusProvider {
    /**
     * Kotlin's default lazy locks during initialization, so concurrent first callers still receive
     * one bus.
     */
    private static final kotlin.Lazy informationAlertVisibilityBusLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0)InformationAlertVisibilityBusFactory.INSTANCE);

    /**
     * Reflection record for the delegated property behind the bus, holding its name and getter
     * signature.
     */
    static final kotlin.reflect.KProperty[] delegatedProperties = new kotlin.reflect.KProperty[] { (kotlin.reflect.KProperty)Reflection.property0(new kotlin.jvm.internal.PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(InformationAlertVisibilityBusProvider.class, "app_prodTouringRelease"), "busInformationAlertVisibility", "getBusInformationAlertVisibility()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class InformationAlertVisibilityBusFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final InformationAlertVisibilityBusFactory INSTANCE = new InformationAlertVisibilityBusFactory();

        InformationAlertVisibilityBusFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new EventBus("InformationAlertVisibility");
        }
    }

    public static final EventBus<Boolean> getInformationAlertVisibilityBus() {
        // Forces the Lazy and narrows the raw bus with an unchecked cast.
        return (EventBus<Boolean>)informationAlertVisibilityBusLazy.getValue();
    }
}
