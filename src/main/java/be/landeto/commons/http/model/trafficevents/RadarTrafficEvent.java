/*
 * A traffic event that adds no fields or behaviour to TrafficEvent.
 */
package be.landeto.commons.http.model.trafficevents;

public class RadarTrafficEvent extends TrafficEvent
{
	private static final long serialVersionUID = -6153221925896561323L;
}
