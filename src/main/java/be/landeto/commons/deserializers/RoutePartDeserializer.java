/*
 * Picks the concrete RoutePart subclass from the JSON field "M", then has the Gson context read
 * the whole object as that class. Each part therefore ends up as a CarRoutepart, a TrainRoutePart
 * or, for any other value, an OvRoutePart.
 */
package be.landeto.commons.deserializers;

import be.landeto.commons.http.model.directions.CarRoutepart;
import be.landeto.commons.http.model.directions.OvRoutePart;
import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.directions.TrainRoutePart;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Picks the route part class from its modality "M": car and train have their own class, every
 * other modality is public transport.
 */
public final class RoutePartDeserializer implements JsonDeserializer<RoutePart> {

	@Override
	public RoutePart deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// A JSON element that is not an object makes getAsJsonObject throw, and nothing here
		// catches it.
		JsonObject jsonObject = json.getAsJsonObject();
		// A missing "M" becomes an empty string, which matches neither check below, so the part is
		// read as OvRoutePart.
		String modality = jsonObject.has("M") ? jsonObject.get("M").getAsString() : "";

		// The comparison ignores case, so "Car" and "CAR" both select CarRoutepart.
		if ("car".equalsIgnoreCase(modality)) {
			return context.deserialize(json, CarRoutepart.class);
		}
		if ("train".equalsIgnoreCase(modality)) {
			return context.deserialize(json, TrainRoutePart.class);
		}
		return context.deserialize(json, OvRoutePart.class);
	}
}
