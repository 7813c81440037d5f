package landeto.cits.sdk.core.model.request.route;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * DeleteRouteRequest builder
 * The SetRouteRequest request sets a navigation route, while the DeleteRouteRequest request deletes this
 * route
 * </p>
 */
public class DeleteRouteRequest {

    private static final String TAG = DeleteRouteRequest.class.getSimpleName();

    /**
     * Generates the delete route request JSON string. On failure it returns null
     *
     * @param message Request id field
     * @return The built JSON string. On failure it returns null.
     */
    public static String generateDeleteRouteRequestStr(String message) {
        // Returns null exactly when the JSONObject builder fails.
        JSONObject jsonObject = generateDeleteRouteRequest(message);
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return null;
    }

    /**
     * Generates the delete route request JSONObject. On failure it returns null
     *
     * @param message Request id field
     * @return The built JSON object. On failure it returns null.
     */
    public static JSONObject generateDeleteRouteRequest(String message) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The request has only the type and the request id, and no route data. It refers to no
            // particular route.
            jsonObject.put("type", "DeleteRouteRequest");
            // A null message removes requestID, which leaves only "type" in the object.
            jsonObject.put("requestID", message);

            return jsonObject;
        } catch (JSONException e) {
            Log.e(TAG, "Error", e);
        }

        return null;
    }
}
