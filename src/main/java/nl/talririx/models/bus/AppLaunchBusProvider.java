/*
 * Exposes one process-wide EventBus of AppLaunchState values, named appLaunchStateBus. A Kotlin
 * lazy holder creates it on first use, and every later caller shares that same instance.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Reflection;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class AppLaunchBusProvider {
    /**
     * Kotlin's default lazy is synchronized, so the factory's invoke runs at most once even when
     * the first reads happen at the same time.
     */
    private static final kotlin.Lazy appLaunchStateBusLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0)AppLaunchStateBusFactory.INSTANCE);

    static final kotlin.reflect.KProperty[] delegatedProperties = new kotlin.reflect.KProperty[] { (kotlin.reflect.KProperty)Reflection.property0(new kotlin.jvm.internal.PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(AppLaunchBusProvider.class, "app_prodTouringRelease"), "appLaunchStateBus", "getAppLaunchStateBus()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class AppLaunchStateBusFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final AppLaunchStateBusFactory INSTANCE = new AppLaunchStateBusFactory();

        AppLaunchStateBusFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new EventBus("appLaunchStateBus");
        }
    }

    public static final EventBus<AppLaunchState> getAppLaunchStateBus() {
        // Reading the Lazy triggers creation, and the raw EventBus is then cast unchecked to its
        // AppLaunchState type.
        return (EventBus<AppLaunchState>)appLaunchStateBusLazy.getValue();
    }
}
