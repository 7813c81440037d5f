/*
 * Maps a routing result JSON onto a Route, building its Leg array in the order of the required
 * legs array and parsing TravelTimes both for the whole route and for each leg. travelTimes,
 * departureTime, arrivalTime and legs are required and throw JSONException when missing. Leg and
 * TravelTimes are non-static inner classes, so they need an enclosing Route.
 */
package landeto.cits.sdk.core.model.response.parking.submodel;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import com.cocoahero.android.geojson.GeoJSON;
import com.cocoahero.android.geojson.GeoJSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Route {

    public TravelTimes travelTimes;
    public double distance;
    public String departureTime, arrivalTime;
    public Leg [] legs;

    public Route(JSONObject json) throws JSONException {
        this.travelTimes = new TravelTimes(json.getJSONObject("travelTimes"));
        // Absent distance gives NaN, here and in Leg.
        this.distance = json.optDouble("distance");
        this.departureTime = json.getString("departureTime");
        this.arrivalTime = json.getString("arrivalTime");
        JSONArray jArray = json.getJSONArray("legs");
        legs = new Leg[jArray.length()];

        for (int i = 0; i < jArray.length(); i++) {
            legs[i] = new Leg(jArray.getJSONObject(i));
        }
    }

    public class Leg {

        public String mode;
        public GeoJSONObject visualization;
        public double distance;
        public TravelTimes travelTimes;
        public BaseEvent [] events;


        public Leg(JSONObject json) throws JSONException {
            this.mode = json.getString("mode");
            // The parse call has no try here, so a missing visualization key throws JSONException
            // out of the Route constructor.
            this.visualization = GeoJSON.parse(json.getJSONObject("visualization"));
            this.distance = json.optDouble("distance");
            this.travelTimes = new TravelTimes(json.getJSONObject("travelTimes"));
        }
    }

    public class TravelTimes {

        public double optimal;
        public int real, typical;

        /**
         * optimal is NaN when absent, while real and typical fall back to -1.
         */
        public TravelTimes(JSONObject json) {
            this.optimal = json.optDouble("optimal");
            this.real = json.optInt("real", -1);
            this.typical = json.optInt("typical", -1);
        }
    }
}
