package be.landeto.commons.http.model.trafficevents;

/**
 * Planned road works (category 4).
 */
public class RoadWorksTrafficEvent extends TrafficEvent
{
}
