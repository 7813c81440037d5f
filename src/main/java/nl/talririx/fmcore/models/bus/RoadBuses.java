/*
 * Holds three road buses: users-ahead count, road info bundle and maximum speed. Each lives in its
 * own Lazy fed by a zero-argument factory, so a bus is created on the first call to its getter and
 * reused for every later call. The getters are independent, and calling one never builds the
 * others.
 */
package nl.talririx.fmcore.models.bus;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class RoadBuses {
    // Property metadata of the lazily created buses
    static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(RoadBuses.class, "fmcore_release"), "busUsersAhead", "getBusUsersAhead()Lnl/talririx/fmcore/service/event/EventBus;")), Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(RoadBuses.class, "fmcore_release"), "busRoadInfo", "getBusRoadInfo()Lnl/talririx/fmcore/service/event/EventBus;")), Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(RoadBuses.class, "fmcore_release"), "busMaxSpeed", "getBusMaxSpeed()Lnl/talririx/fmcore/service/event/EventBus;"))};
    /**
     * The users-ahead count is posted as an Integer, and nothing here limits its range.
     */
    private static final Lazy busUsersAhead = LazyKt.lazy((Function0) UsersAheadBusFactory.INSTANCE);
    private static final Lazy busRoadInfo = LazyKt.lazy((Function0) RoadInfoBusFactory.INSTANCE);
    private static final Lazy busMaxSpeed = LazyKt.lazy((Function0) MaxSpeedBusFactory.INSTANCE);

    public static final EventBus<Integer> getBusUsersAhead() {
        return (EventBus) busUsersAhead.getValue();
    }

    public static final EventBus<RoadInfoBundle> getBusRoadInfo() {
        return (EventBus) busRoadInfo.getValue();
    }

    /**
     * This bus has the same Integer type as getBusUsersAhead but is a separate bus named MaxSpeed,
     * so posts to one never reach subscribers of the other. It is also separate from the bus in
     * CitsBuses.
     */
    public static final EventBus<Integer> getBusMaxSpeed() {
        return (EventBus) busMaxSpeed.getValue();
    }
}
