/*
 * A route part that also carries traffic events from the JSON key "TE"; the getter returns the
 * list as held, null when the key is absent.
 */
package be.landeto.commons.http.model.directions;

import be.landeto.commons.http.model.trafficevents.TrafficEvent;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarRoutepart extends RoutePart implements Serializable {
	@SerializedName("TE")
	List<TrafficEvent> trafficEvents;

	public List<TrafficEvent> getTrafficEvents() {
		return trafficEvents;
	}
}
