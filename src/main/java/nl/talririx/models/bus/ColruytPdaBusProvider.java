/*
 * Exposes one shared Boolean EventBus, built by a stateless singleton factory the first time its
 * Lazy holder is read and reused on every later call.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Reflection;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class ColruytPdaBusProvider {
    /**
     * The default lazy mode synchronizes initialization, so concurrent first callers still get a
     * single bus.
     */
    private static final kotlin.Lazy colruytPdaInitializedBusLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0)ColruytPdaInitializedBusFactory.INSTANCE);

    /**
     * Reflection metadata: one property reference that records the delegated property's name and
     * getter signature for the lazy bus.
     */
    static final kotlin.reflect.KProperty[] delegatedProperties = new kotlin.reflect.KProperty[] { (kotlin.reflect.KProperty)Reflection.property0(new kotlin.jvm.internal.PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(ColruytPdaBusProvider.class, "app_prodTouringRelease"), "busColruytPDAInitialized", "getBusColruytPDAInitialized()Lnl/talririx/fmcore/service/event/EventBus;")) };

    static final class ColruytPdaInitializedBusFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final ColruytPdaInitializedBusFactory INSTANCE = new ColruytPdaInitializedBusFactory();

        ColruytPdaInitializedBusFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new EventBus("ColruytPDAInitialized");
        }
    }

    public static final EventBus<Boolean> getColruytPdaInitializedBus() {
        // The first call builds the bus inside the Lazy; later calls return that same instance,
        // cast unchecked to a Boolean bus.
        return (EventBus<Boolean>)colruytPdaInitializedBusLazy.getValue();
    }
}
