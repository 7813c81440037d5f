package landeto.cits.sdk.core.model.request.parking;

import android.location.Location;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Route request builder
 * Builds a route request between a start and an end location
 * </p>
 */

public class RouteRequest {

    private static final String TAG = RouteRequest.class.getSimpleName();

    /**
     * Generates the Route request JSON string. On failure it returns null
     *
     * @param startLocation  Start Location field
     * @param endLocation    End Location field
     * @param message        Request id field
     * @param vehicleType    Vehicle type field
     * @param onlyFreeParkings    Only free parkings field
     * @param onlyFittingParkings Only fitting parkings field
     * @param includeParkings Include Parking field
     * @return Route request JSON string
     */
    public static String generateRouteRequestStr(Location startLocation, Location endLocation, String message, boolean onlyFreeParkings,
                                                 boolean onlyFittingParkings, boolean includeParkings, String vehicleType) {

        // Returns null exactly when the JSONObject builder fails.
        JSONObject jsonObject = generateRouteRequest(startLocation, endLocation, message, onlyFreeParkings, onlyFittingParkings, includeParkings, vehicleType);
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return null;
    }

    /**
     * Generates the Route request JSONObject. On failure it returns null
     *
     * @param startLocation  Start Location field
     * @param endLocation    End Location field
     * @param message        Request id field
     * @param vehicleType    Vehicle type field
     * @param onlyFreeParkings    Only free parkings field
     * @param onlyFittingParkings Only fitting parkings field
     * @param includeParkings Include Parking field
     * @return Route request JsonObject
     */
    public static JSONObject generateRouteRequest(Location startLocation, Location endLocation, String message, boolean onlyFreeParkings,
                                                  boolean onlyFittingParkings, boolean includeParkings, String vehicleType) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "RouteRequest");
            jsonObject.put("requestID", message);
            jsonObject.put("onlyFreeParkings", onlyFreeParkings);
            jsonObject.put("onlyFittingParkings", onlyFittingParkings);
            // All three filter flags are always sent, even when false.
            jsonObject.put("includeParkings", includeParkings);

            // Start and end are arrays in [latitude, longitude] order, e.g. "start":[51.05,3.72].
            // SetRouteRequest uses the opposite order, so keep them apart when editing.
            JSONArray startJsonArray = new JSONArray();
            startJsonArray.put(startLocation.getLatitude());
            // A NaN or infinite coordinate makes JSONArray.put throw, which turns the whole
            // request into null. A null location throws NullPointerException and is not caught.
            startJsonArray.put(startLocation.getLongitude());

            JSONArray endJsonArray = new JSONArray();
            endJsonArray.put(endLocation.getLatitude());
            endJsonArray.put(endLocation.getLongitude());

            jsonObject.put("start", startJsonArray);
            jsonObject.put("end", endJsonArray);

            // A null vehicleType removes the key, so the request is sent without any vehicle type.
            jsonObject.put("vehicleType", vehicleType);

            return jsonObject;

        } catch (JSONException e) {
            // The error is only logged. The caller sees null.
            Log.e(TAG, "Error", e);
        }

        return null;
    }
}
