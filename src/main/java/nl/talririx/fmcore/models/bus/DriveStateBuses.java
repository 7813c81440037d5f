/*
 * Holds the one shared bus for driving-state changes. DriveStateBusFactory builds it the first
 * time getBusDriveStateChanged is called, and every later call returns the same instance held by
 * the Lazy.
 */
package nl.talririx.fmcore.models.bus;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class DriveStateBuses {
    /**
     * LazyKt.lazy without a mode argument is synchronized, so concurrent first callers still get a
     * single bus.
     */
    private static final Lazy busDriveStateChanged = LazyKt.lazy((Function0) DriveStateBusFactory.INSTANCE);
    // Property metadata of the lazily created bus
    static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(DriveStateBuses.class, "fmcore_release"), "busDriveStateChanged", "getBusDriveStateChanged()Lnl/talririx/fmcore/service/event/EventBus;"))};

    public static final EventBus<DrivingState> getBusDriveStateChanged() {
        // The cast is unchecked because the Lazy field is raw.
        return (EventBus) busDriveStateChanged.getValue();
    }
}
