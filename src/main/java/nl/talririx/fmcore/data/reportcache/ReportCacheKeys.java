/*
 * Provides one lazily created event bus per report kind, each built with its own name on first
 * access and reused after that. ReportCache posts whole per-mode maps to these buses whenever it
 * stores new data, so subscribers receive every mode's lists and not only the one that changed.
 * The trigger bus carries no data: setTrafficJams posts null on it after deleting the active
 * traffic jam.
 */
package nl.talririx.fmcore.data.reportcache;

import java.util.List;
import java.util.Map;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.GenericTravelTime;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class ReportCacheKeys {
    /**
     * These fields stay null until their getter first runs, so read them only through the getters.
     */
    private static EventBus<Map<Integer, List<SpeedTrap>>> speedTrapCache;
    private static EventBus<Map<Integer, List<TrafficJam>>> trafficJamCache;
    private static EventBus<Map<Integer, List<Incident>>> incidentCache;
    /**
     * Road works use the same element type as incidents but travel on a separate bus with its own
     * name.
     */
    private static EventBus<Map<Integer, List<Incident>>> roadWorkCache;
    private static EventBus<Map<Integer, List<AvgSpeedCheck>>> avgSpeedCheckCache;
    private static EventBus<Map<Integer, List<PoliceHotspot>>> policeHotspotCache;
    private static EventBus<Map<Integer, List<GenericTravelTime>>> travelTimeCache;
    private static EventBus<Object> triggerTaskCache;

    /**
     * Each getter creates its bus with a plain null check and no locking, then keeps returning
     * that same bus.
     */
    public static EventBus<Map<Integer, List<SpeedTrap>>> getSpeedTrapCache() {
        if (speedTrapCache == null) {
            speedTrapCache = new EventBus<>("SpeedTraps");
        }

        return speedTrapCache;
    }

    public static EventBus<Map<Integer, List<TrafficJam>>> getTrafficJamCache() {
        if (trafficJamCache == null) {
            trafficJamCache = new EventBus<>("TrafficJams");
        }

        return trafficJamCache;
    }

    public static EventBus<Map<Integer, List<Incident>>> getIncidentCache() {
        if (incidentCache == null) {
            incidentCache = new EventBus<>("Incidents");
        }

        return incidentCache;
    }

    public static EventBus<Map<Integer, List<Incident>>> getRoadWorkCache() {
        if (roadWorkCache == null) {
            roadWorkCache = new EventBus<>("RoadWorks");
        }

        return roadWorkCache;
    }

    public static EventBus<Map<Integer, List<AvgSpeedCheck>>> getAvgSpeedCheckCache() {
        if (avgSpeedCheckCache == null) {
            avgSpeedCheckCache = new EventBus<>("AvgSpeedChecks");
        }

        return avgSpeedCheckCache;
    }

    public static EventBus<Map<Integer, List<PoliceHotspot>>> getPoliceHotspotCache() {
        if (policeHotspotCache == null) {
            policeHotspotCache = new EventBus<>("PoliceHotspots");
        }

        return policeHotspotCache;
    }

    public static EventBus<Map<Integer, List<GenericTravelTime>>> getTravelTimeCache() {
        if (travelTimeCache == null) {
            travelTimeCache = new EventBus<>("TravelTimes");
        }

        return travelTimeCache;
    }

    /**
     * Typed as Object because its events are signals; the only post shown sends null.
     */
    public static EventBus<Object> getTriggerTaskCache() {
        if (triggerTaskCache == null) {
            triggerTaskCache = new EventBus<>("TriggerTrafficJamsTask");
        }

        return triggerTaskCache;
    }
}
