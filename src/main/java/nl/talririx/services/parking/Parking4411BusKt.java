/*
 * Holds the lazily created event bus for Parking4411Update events. getBus4411Update returns the
 * value of a Kotlin lazy delegate whose initializer builds an EventBus named "Bus4411Update" on
 * first access. Later calls return that same bus instance.
 */
package nl.talririx.services.parking;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.talririx.fmcore.service.eventbus.EventBus;

import org.jetbrains.annotations.NotNull;

/** An event bus. Every object send over this bus must be an instance of [Parking4411Update]. */

public final class Parking4411BusKt
{
    private static final Lazy bus4411Update$delegate = LazyKt.lazy(Parking4411BusKt$bus4411Update$2.INSTANCE);
    static final KProperty[] $$delegatedProperties;

    @NotNull
    public static final EventBus<Parking4411Update> getBus4411Update()
    {
        Lazy delegate = bus4411Update$delegate;
        return (EventBus)delegate.getValue();
    }

    static
    {
        // Property metadata for the delegated bus4411Update property, kept for Kotlin reflection
        // on the lazy delegate.
        KProperty[] properties = new KProperty[]{Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(Parking4411BusKt.class, "app_prodTouringRelease"), "bus4411Update", "getBus4411Update()Lnl/talririx/fmcore/service/event/EventBus;"))};
        $$delegatedProperties = properties;
    }
}
