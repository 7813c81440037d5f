package landeto.cits.sdk.core.model.request;

import android.location.Location;
import android.util.Log;

import landeto.cits.sdk.core.model.response.generalObjects.ShortEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventSyncRequest request required by the webserver to send the server the current location.
 */
public class EventSyncRequest {

    private static final String TAG = EventSyncRequest.class.getSimpleName();

    /**
     * Extracts String from the event sync request.
     */
    public static String generateEventSyncRequestStr(String sessionId, Location location,
                                                     ArrayList<ShortEvent> events) {
        // Null when building the JSON failed.
        JSONObject eventSyncRequest = generateEventSyncRequest(sessionId, location, events);
        if (eventSyncRequest != null) {
            return eventSyncRequest.toString();
        }
        return null;
    }

    /**
     * Generates EventSyncRequest, which returns a JSONObject.
     */
    public static JSONObject generateEventSyncRequest(String sessionId, Location location,
                                                      ArrayList<ShortEvent> events) {
        // events must not be null. Only JSONException is caught, so a null list throws out of this
        // method.
        try {
            JSONObject eventSyncRequestJson = new JSONObject();
            //assign "EventSyncRequest" as type
            eventSyncRequestJson.put("type", "EventSyncRequest");
            // The session id goes under "id", not "sessionID" as in registration requests.
            eventSyncRequestJson.put("id", sessionId);

            //add latitude and longitude
            JSONObject positionJson = new JSONObject();

            // Without a location, position is sent as latitude 0 and longitude 0 rather than being
            // left out.
            positionJson.put("latitude", location == null ? 0f : location.getLatitude());
            positionJson.put("longitude", location == null ? 0f : location.getLongitude());

            //include position in the request
            eventSyncRequestJson.put("position", positionJson);

            //add events to the request
            JSONArray eventsJson = new JSONArray();
            // Events keep the list's order. An empty list sends an empty array.
            for (ShortEvent e : events) {
                eventsJson.put(e.toJson());
            }
            eventSyncRequestJson.put("events", eventsJson);
            return eventSyncRequestJson;

        } catch (JSONException e) {
            Log.e(TAG, "Error", e);
            return null;
        }
    }
}
