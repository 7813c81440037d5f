/*
 * Holds six process-wide event buses, one per report type in the current area, each created on
 * first access and then reused. Each static Lazy field wraps a factory singleton whose invoke
 * builds an EventBus with a fixed name. The matching getter calls getValue, which runs that
 * factory once and returns the cached bus on every later call, so all callers of one getter share
 * one bus. The buses are independent: reading one does not create the others.
 */
package nl.talririx.fmcore.service.events;

import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.List;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.service.eventbus.EventBus;

/**
 * Event buses for the reports in the current area, one bus per report type.
 */
public final class AreaBuses {

    /**
     * Six Kotlin property references built through Reflection.property0, one per bus and in the
     * same order as the Lazy fields below; each records a property name and a getter signature
     * string.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{
            (KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(AreaBuses.class, "fmcore_release"), "busTrafficJamsInArea", "getBusTrafficJamsInArea()Lnl/talririx/fmcore/service/event/EventBus;")),
            (KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(AreaBuses.class, "fmcore_release"), "busSpeedTrapsInArea", "getBusSpeedTrapsInArea()Lnl/talririx/fmcore/service/event/EventBus;")),
            (KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(AreaBuses.class, "fmcore_release"), "busSpeedCamsInArea", "getBusSpeedCamsInArea()Lnl/talririx/fmcore/service/event/EventBus;")),
            (KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(AreaBuses.class, "fmcore_release"), "busPoliceHotspotsInArea", "getBusPoliceHotspotsInArea()Lnl/talririx/fmcore/service/event/EventBus;")),
            (KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(AreaBuses.class, "fmcore_release"), "busAvgSpeedChecksInArea", "getBusAvgSpeedChecksInArea()Lnl/talririx/fmcore/service/event/EventBus;")),
            (KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(AreaBuses.class, "fmcore_release"), "busIncidentsInArea", "getBusIncidentsInArea()Lnl/talririx/fmcore/service/event/EventBus;"))};

    /**
     * kotlin.lazy without a mode argument uses synchronized initialization, so two threads
     * reaching a getter at once still end up with one bus.
     */
    private static final kotlin.Lazy trafficJamsBus = LazyKt.lazy((kotlin.jvm.functions.Function0)TrafficJamsBusFactory.INSTANCE);
    private static final kotlin.Lazy speedTrapsBus = LazyKt.lazy((kotlin.jvm.functions.Function0)SpeedTrapsBusFactory.INSTANCE);
    private static final kotlin.Lazy speedCamsBus = LazyKt.lazy((kotlin.jvm.functions.Function0)SpeedCamsBusFactory.INSTANCE);
    private static final kotlin.Lazy policeHotspotsBus = LazyKt.lazy((kotlin.jvm.functions.Function0)PoliceHotspotsBusFactory.INSTANCE);
    private static final kotlin.Lazy avgSpeedChecksBus = LazyKt.lazy((kotlin.jvm.functions.Function0)AvgSpeedChecksBusFactory.INSTANCE);
    private static final kotlin.Lazy incidentsBus = LazyKt.lazy((kotlin.jvm.functions.Function0)IncidentsBusFactory.INSTANCE);

    /**
     * The cast from the raw EventBus is unchecked: the list element type is not verified at run
     * time, so the bus gets its type only from this getter's signature.
     */
    public static final EventBus<List<TrafficJam>> getTrafficJamsInArea() {
        // Returns the same instance as every earlier call; only the first call builds it, through
        // TrafficJamsBusFactory.
        return (EventBus)trafficJamsBus.getValue();
    }

    public static final EventBus<List<SpeedTrap>> getSpeedTrapsInArea() {
        return (EventBus)speedTrapsBus.getValue();
    }

    public static final EventBus<List<SpeedCam>> getSpeedCamsInArea() {
        return (EventBus)speedCamsBus.getValue();
    }

    public static final EventBus<List<PoliceHotspot>> getPoliceHotspotsInArea() {
        return (EventBus)policeHotspotsBus.getValue();
    }

    public static final EventBus<List<AvgSpeedCheck>> getAvgSpeedChecksInArea() {
        return (EventBus)avgSpeedChecksBus.getValue();
    }

    public static final EventBus<List<Incident>> getIncidentsInArea() {
        return (EventBus)incidentsBus.getValue();
    }
}
