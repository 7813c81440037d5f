package landeto.cits.sdk.core.model.request.parking;

import android.location.Location;
import android.util.Log;

import landeto.cits.sdk.core.utils.DateHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * ParkingsNearRequest builder
 * Requests the parking spots near a given location
 * </p>
 */

public class ParkingsNearRequest {

    private static final String TAG = ParkingsNearRequest.class.getSimpleName();

    /**
     * Generates the parkings near request JSON string. On failure it returns null
     *
     * @param location Location field
     * @param message  Request id field
     * @return The built JSON string. On failure it returns null.
     */
    public static String generateParkingsNearRequestStr(Location location, String message, boolean onlyFreeParkings, boolean onlyFittingParkings) {
        // Returns null exactly when the JSONObject builder fails.
        JSONObject jsonObject = generateParkingsNearRequest(location, message, onlyFreeParkings, onlyFittingParkings);
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return null;
    }

    /**
     * Generates the parkings near request JSONObject. On failure it returns null
     *
     * @param location Location field
     * @param message  Request id field
     * @return The built JSON object. On failure it returns null.
     */
    public static JSONObject generateParkingsNearRequest(Location location, String message, boolean onlyFreeParkings, boolean onlyFittingParkings) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The boolean flags are written as JSON true/false, not as strings.
            jsonObject.put("type", "ParkingsNearRequest");
            jsonObject.put("requestID", message);
            jsonObject.put("onlyFreeParkings", onlyFreeParkings);
            jsonObject.put("onlyFittingParkings", onlyFittingParkings);
            // This is the only parking request here that carries a timestamp. DateHelper builds it
            // with the 10000L argument passed unchanged.
            jsonObject.put("timestamp", DateHelper.getTimestampUTC(10000L));
            // A null location throws NullPointerException, which the JSONException catch does not
            // stop. A NaN or infinite coordinate makes put throw JSONException, so the method
            // returns null.
            jsonObject.put("latitude", location.getLatitude());
            jsonObject.put("longitude", location.getLongitude());

            return jsonObject;

        } catch (JSONException e) {
            Log.e(TAG, "Error", e);
        }

        return null;
    }
}
