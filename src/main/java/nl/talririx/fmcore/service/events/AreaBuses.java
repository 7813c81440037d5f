package nl.talririx.fmcore.service.events;

import c.d_2;
import c.e.b.q;
import c.e.b.y;
import c.g.f_2;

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
     * One entry per area bus, in the same order as the holder fields and getters below.
     */
    static final f_2[] delegatedProperties = new f_2[]{
            (f_2)y.a(new q(y.a(AreaBuses.class, "fmcore_release"), "busTrafficJamsInArea", "getBusTrafficJamsInArea()Lnl/talririx/fmcore/service/event/EventBus;")),
            (f_2)y.a(new q(y.a(AreaBuses.class, "fmcore_release"), "busSpeedTrapsInArea", "getBusSpeedTrapsInArea()Lnl/talririx/fmcore/service/event/EventBus;")),
            (f_2)y.a(new q(y.a(AreaBuses.class, "fmcore_release"), "busSpeedCamsInArea", "getBusSpeedCamsInArea()Lnl/talririx/fmcore/service/event/EventBus;")),
            (f_2)y.a(new q(y.a(AreaBuses.class, "fmcore_release"), "busPoliceHotspotsInArea", "getBusPoliceHotspotsInArea()Lnl/talririx/fmcore/service/event/EventBus;")),
            (f_2)y.a(new q(y.a(AreaBuses.class, "fmcore_release"), "busAvgSpeedChecksInArea", "getBusAvgSpeedChecksInArea()Lnl/talririx/fmcore/service/event/EventBus;")),
            (f_2)y.a(new q(y.a(AreaBuses.class, "fmcore_release"), "busIncidentsInArea", "getBusIncidentsInArea()Lnl/talririx/fmcore/service/event/EventBus;"))};

    /**
     * Each holder is paired with the factory for its report type. A new report type needs a
     * factory, a holder, a getter and an entry in delegatedProperties, all kept in the same order.
     */
    private static final c.c_2 trafficJamsBus = d_2.a((c.e.a.a_2)TrafficJamsBusFactory.INSTANCE);
    private static final c.c_2 speedTrapsBus = d_2.a((c.e.a.a_2)SpeedTrapsBusFactory.INSTANCE);
    private static final c.c_2 speedCamsBus = d_2.a((c.e.a.a_2)SpeedCamsBusFactory.INSTANCE);
    private static final c.c_2 policeHotspotsBus = d_2.a((c.e.a.a_2)PoliceHotspotsBusFactory.INSTANCE);
    private static final c.c_2 avgSpeedChecksBus = d_2.a((c.e.a.a_2)AvgSpeedChecksBusFactory.INSTANCE);
    private static final c.c_2 incidentsBus = d_2.a((c.e.a.a_2)IncidentsBusFactory.INSTANCE);

    /**
     * Every getter takes its bus from the matching holder through a(). The raw cast is unchecked,
     * so the list element type is never verified at runtime. Posting the wrong list type through a
     * raw reference is not caught here.
     */
    public static final EventBus<List<TrafficJam>> getTrafficJamsInArea() {
        return (EventBus)trafficJamsBus.a();
    }

    public static final EventBus<List<SpeedTrap>> getSpeedTrapsInArea() {
        return (EventBus)speedTrapsBus.a();
    }

    public static final EventBus<List<SpeedCam>> getSpeedCamsInArea() {
        return (EventBus)speedCamsBus.a();
    }

    public static final EventBus<List<PoliceHotspot>> getPoliceHotspotsInArea() {
        return (EventBus)policeHotspotsBus.a();
    }

    public static final EventBus<List<AvgSpeedCheck>> getAvgSpeedChecksInArea() {
        return (EventBus)avgSpeedChecksBus.a();
    }

    public static final EventBus<List<Incident>> getIncidentsInArea() {
        return (EventBus)incidentsBus.a();
    }
}
