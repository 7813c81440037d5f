/*
 * Parking answer holding one Parking, read after BaseParkingEvent's shared fields; a missing
 * parking key throws JSONException from getJSONObject.
 */
package landeto.cits.sdk.core.model.response.parking;

import landeto.cits.sdk.core.model.response.parking.submodel.Parking;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to a ParkingRequest: the one parking asked for.
 */
public class ParkingEvent extends BaseParkingEvent {

    public Parking parking;

    public ParkingEvent(JSONObject json) throws JSONException {
        super(json);
        parking = new Parking(json.getJSONObject("parking"));
    }
}
