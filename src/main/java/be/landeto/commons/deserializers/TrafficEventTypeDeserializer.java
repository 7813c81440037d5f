/*
 * Gson deserializer that picks the concrete TrafficEvent subclass from the integer in the JSON
 * field "C" and hands the same element back to the context to fill that subclass. An unmatched
 * code or any exception during parsing yields null instead of a thrown error.
 */
package be.landeto.commons.deserializers;

import be.landeto.commons.http.model.trafficevents.AccidentTrafficEvent;
import be.landeto.commons.http.model.trafficevents.IncidentTrafficEvent;
import be.landeto.commons.http.model.trafficevents.JamTrafficEvent;
import be.landeto.commons.http.model.trafficevents.RadarTrafficEvent;
import be.landeto.commons.http.model.trafficevents.RoadWorksTrafficEvent;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public final class TrafficEventTypeDeserializer implements JsonDeserializer<TrafficEvent> {

	private static final int CONSTRUCTION_WORK_TYPE        = 1;
	private static final int ACCIDENT_TYPE                 = 2;
	private static final int UNFORSEEN_IMPAIRMENTS_TYPE    = 3;
	private static final int PLANNED_IMPAIRMENT_TYPE       = 4;
	private static final int TRAFFIC_CAMERA_TYPE           = 5;
	private static final int ILLEGAL_PARKING_CAR_TYPE      = 6;

	@Override
	public TrafficEvent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		try {
			JsonObject jsonObject = json.getAsJsonObject();
			// A missing "C" field makes get return null, so getAsInt throws; the catch below turns
			// that into a null result.
			int type = jsonObject.get("C").getAsInt();
	
			switch(type) {
				// Code 1 is read as a JamTrafficEvent, and codes 3 and 6 both map to
				// IncidentTrafficEvent, so those two cannot be told apart by class afterwards.
				case CONSTRUCTION_WORK_TYPE: {
					return context.deserialize(json, JamTrafficEvent.class);
				}
	
				case ACCIDENT_TYPE: {
					return context.deserialize(json, AccidentTrafficEvent.class);
				}
	
				case UNFORSEEN_IMPAIRMENTS_TYPE: {
					return context.deserialize(json, IncidentTrafficEvent.class);
				}
	
				case PLANNED_IMPAIRMENT_TYPE: {
					return context.deserialize(json, RoadWorksTrafficEvent.class);
				}
	
				case TRAFFIC_CAMERA_TYPE: {
					return context.deserialize(json, RadarTrafficEvent.class);
				}
	
				case ILLEGAL_PARKING_CAR_TYPE: {
					return context.deserialize(json, IncidentTrafficEvent.class);
				}
			}
	
			// Codes outside 1 to 6, for example 7, fall through the switch and give null.
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
