/*
 * Provides one shared Boolean EventBus named MainDrawerBus, created by a stateless singleton
 * factory when its Kotlin Lazy holder is first read.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Reflection;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class MainDrawerBusProvider {
    /**
     * With the synchronized default lazy mode, the factory runs at most once and its result is
     * cached.
     */
    private static final kotlin.Lazy mainDrawerBusLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0)MainDrawerBusFactory.INSTANCE);

    static final kotlin.reflect.KProperty[] delegatedProperties = new kotlin.reflect.KProperty[] { (kotlin.reflect.KProperty)Reflection.property0(new kotlin.jvm.internal.PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(MainDrawerBusProvider.class, "app_prodTouringRelease"), "MainDrawerBus", "getMainDrawerBus()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class MainDrawerBusFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final MainDrawerBusFactory INSTANCE = new MainDrawerBusFactory();

        MainDrawerBusFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new EventBus("MainDrawerBus");
        }
    }

    public static final EventBus<Boolean> getMainDrawerBus() {
        // Reads the Lazy, which builds the bus on the first call, then casts the raw instance to a
        // Boolean bus.
        return (EventBus<Boolean>)mainDrawerBusLazy.getValue();
    }
}
