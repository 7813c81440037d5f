/*
 * Base for parking response events: the JSON constructor requires the type and requestID keys, and
 * getParkings turns an array of objects into Parking models.
 */
package landeto.cits.sdk.core.model.response.parking;

import landeto.cits.sdk.core.model.response.parking.submodel.Parking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParkingEvent {
    public String type, requestID;

    public BaseParkingEvent() {}

    public BaseParkingEvent(JSONObject json) throws JSONException {
        this.type = json.getString("type");
        this.requestID = json.getString("requestID");
    }

    /**
     * Returns null for a null array but an empty list for an empty one; each element must be a
     * JSON object, and one failing Parking aborts the whole list.
     */
    protected ArrayList<Parking> getParkings (JSONArray array) throws JSONException {
        if (array == null) return null;

        ArrayList<Parking> parkings = new ArrayList<>();
        JSONObject jObj;

        for (int i = 0, l = array.length(); i < l; i++) {
            jObj = (JSONObject)array.get(i);
            Parking parking = new Parking(jObj);
            parkings.add(parking);
        }

        return parkings;
    }

}
