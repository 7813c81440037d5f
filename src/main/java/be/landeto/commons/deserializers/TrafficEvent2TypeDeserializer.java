/*
 * Reads one traffic event along a route. If category "C" is 1, the Gson context reads it as
 * JamTrafficEvent2; anything else goes to a separate Gson that has no custom adapters and reads it
 * as TrafficEvent2. Any exception during reading is printed and gives a null result, so one bad
 * event does not abort the surrounding parse.
 */
package be.landeto.commons.deserializers;

import be.landeto.commons.http.model.trafficevents.JamTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.TrafficEvent2;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Traffic events along a route: jams (category 1, as in TrafficEventTypeDeserializer) carry their
 * travel times, all other categories are plain events. Unreadable events give null.
 */
public final class TrafficEvent2TypeDeserializer implements JsonDeserializer<TrafficEvent2> {

	private static final int JAM_TYPE = 1;

	/**
	 * A fresh Gson knows none of the registered adapters, so it reads TrafficEvent2 by default
	 * reflection only.
	 */
	private final Gson plain = new Gson();

	@Override
	public TrafficEvent2 deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		try {
			JsonObject jsonObject = json.getAsJsonObject();
			// A missing "C" counts as not a jam. A "C" that is not a number throws, and the catch
			// below turns that into null.
			if (jsonObject.has("C") && jsonObject.get("C").getAsInt() == JAM_TYPE) {
				return context.deserialize(json, JamTrafficEvent2.class);
			}
			// The registered adapter would call itself for TrafficEvent2, so a plain Gson reads it.
			return plain.fromJson(json, TrafficEvent2.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
