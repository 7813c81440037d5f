/*
 * Parking answer holding a list built by the inherited getParkings; the parkings key must be
 * present, because getJSONArray throws JSONException when it is missing.
 */
package landeto.cits.sdk.core.model.response.parking;

import landeto.cits.sdk.core.model.response.parking.submodel.Parking;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to a ParkingsNearRequest: the parkings around the asked position.
 */
public class ParkingsNearEvent extends BaseParkingEvent {

    public ArrayList<Parking> parkings;

    public ParkingsNearEvent(JSONObject json) throws JSONException {
        super(json);
        parkings = getParkings(json.getJSONArray("parkings"));
    }
}
