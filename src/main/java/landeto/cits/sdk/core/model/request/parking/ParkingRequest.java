package landeto.cits.sdk.core.model.request.parking;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Parking request builder
 * Used to retrieve information about a specific parking spot by its id
 * </p>
 */
public class ParkingRequest {

    /**
     * Log tag shared by both builders; it is the simple class name, "ParkingRequest".
     */
    private static final String TAG = ParkingRequest.class.getSimpleName();

    /**
     * Generates the Parking request JSON string. On failure it returns null
     *
     * @param message   Request id field
     * @param parkingId Parking id field that will be retrieved information on
     * @return Parking request JSON string
     */
    public static String generateParkingRequestStr(String message, String parkingId) {
        // A failed build gives null here, so callers must check for null instead of catching an
        // exception.
        JSONObject jsonObject = generateParkingRequest(message, parkingId);
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return null;
    }

    /**
     * Generates the Parking request JSONObject. On failure it returns null
     *
     * @param message   Request id field
     * @param parkingId Parking id field that will be retrieved information on
     * @return Parking request JsonObject
     */
    public static JSONObject generateParkingRequest(String message, String parkingId) {
        try {
            JSONObject jsonObject = new JSONObject();
            // In org.json a null value removes the key, so a null message or parkingId leaves that
            // field out of the request.
            jsonObject.put("type", "ParkingRequest");
            jsonObject.put("requestID", message);
            jsonObject.put("parkingID", parkingId);

            return jsonObject;

        } catch (JSONException e) {
            // The error is only logged. The method then falls through to return null.
            Log.e(TAG, "Error", e);
        }

        return null;
    }
}
