/*
 * Holds a single Integer bus named CitsMaxSpeedBus. CitsMaxSpeedBusFactory builds it on the first
 * getBusCitsMaxSpeed call, and later calls reuse it. It is separate from the MaxSpeed bus in
 * RoadBuses.
 */
package nl.talririx.fmcore.models.bus.cits;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class CitsBuses {
    // Property metadata of the lazily created bus
    static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CitsBuses.class), "busCitsMaxSpeed", "getBusCitsMaxSpeed()Lnl/talririx/fmcore/service/event/EventBus;"))};
    public static final CitsBuses INSTANCE = new CitsBuses();
    private static final Lazy busCitsMaxSpeed$delegate = LazyKt.lazy((Function0) CitsMaxSpeedBusFactory.INSTANCE);

    /**
     * The constructor is private, so INSTANCE is the only object. The getter is static and needs
     * no instance.
     */
    private CitsBuses() {
    }

    public static EventBus<Integer> getBusCitsMaxSpeed() {
        return (EventBus) busCitsMaxSpeed$delegate.getValue();
    }
}
