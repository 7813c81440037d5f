/*
 * Route answer that reads a required route, which throws JSONException when missing, and an
 * optional parkings array after BaseParkingEvent's shared fields.
 */
package landeto.cits.sdk.core.model.response.parking;

import landeto.cits.sdk.core.model.response.parking.submodel.Parking;
import landeto.cits.sdk.core.model.response.parking.submodel.Route;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to a RouteRequest: the route and, when asked for, the parkings near its end.
 */
public class RouteEvent extends BaseParkingEvent {

    public Route route;
    public ArrayList<Parking> parkings;

    public RouteEvent(JSONObject json) throws JSONException {
        super(json);
        route = new Route(json.getJSONObject("route"));
        // optJSONArray yields null when no parkings key is present, and that null goes to
        // getParkings, which then decides what the field holds.
        parkings = getParkings(json.optJSONArray("parkings"));
    }
}
