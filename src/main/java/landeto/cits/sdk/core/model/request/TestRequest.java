package landeto.cits.sdk.core.model.request;

import android.util.Log;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test request which contains a JSONObject with an action (to be sent to the webserver) and an
 * shape (geoJSON) which contains the desired polygon (which sets the map boundaries for receiving
 * events that belong inside it).
 */
public class TestRequest {

    private static final String TAG = TestRequest.class.getSimpleName();

    /**
     * Extracts String from testRequest.
     */
    public static String generateTestRequestStrs(String id, String[] eventTypes, JSONObject geojson) {
        // Null when building the JSON failed.
        JSONObject testRequest = generateTestRequest(id, eventTypes, geojson);
        if (testRequest != null) {
            return testRequest.toString();
        }
        return null;
    }

    /**
     * Wraps a single type in a one-element array. Null means subscribe to all event types.
     */
    public static String generateTestRequestStr(String id, String eventType, JSONObject geojson) {
        if (eventType != null) {
            return generateTestRequestStrs(id, new String[]{eventType}, geojson);
        } else {
            return generateTestRequestStrs(id, null, geojson);
        }
    }

    /**
     * Generates testRequest, which returns a JSONObject.
     */
    public static JSONObject generateTestRequest(String id, String[] eventTypes, JSONObject geojson) {
        try {
            JSONObject testRequest = new JSONObject();
            //assign "Viz-Event-Subscription" as type
            testRequest.put("type", "Viz-Event-Subscription");

            testRequest.put("id", id);

            // Null and empty arrays both mean all types. "eventTypes" is written only when "all"
            // is false.
            if (eventTypes == null || eventTypes.length == 0) {
                testRequest.put("all", true);
            } else {
                testRequest.put("all", false);
                // Types keep array order, and duplicates are sent as given.
                testRequest.put("eventTypes", new JSONArray(Arrays.asList(eventTypes)));
            }

            // A null geojson removes the key rather than sending JSON null.
            testRequest.put("geojson", geojson);
            return testRequest;

        } catch (JSONException e) {
            Log.e(TAG, "Error", e);
            return null;
        }
    }
}
