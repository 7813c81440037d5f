/*
 * Builds the EventConfirmation JSON message carrying an event ID, timestamp and version, and
 * serializes it to a string. A JSONException while building is logged and comes back as null from
 * both methods.
 */
package landeto.cits.sdk.core.model.request;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventConfirmation request.
 */

public class EventConfirmation {

    private static final String TAG = EventConfirmation.class.getSimpleName();

    /**
     * Extracts String from the event confirmation.
     */
    public static String generateEventConfirmationStr(String eventId, String timestamp, int version) {
        JSONObject eventConfirmation = generateEventConfirmation(eventId, timestamp, version);
        if (eventConfirmation != null) {
            return eventConfirmation.toString();
        } else {
            return null;
        }
    }

    /**
     * Generates EventConfirmation, which returns a JSONObject.
     */
    public static JSONObject generateEventConfirmation(String eventId, String timestamp, int version) {
        try {
            JSONObject eventConfirmationJson = new JSONObject();

            eventConfirmationJson.put("type", "EventConfirmation");
            // A null eventId or timestamp removes that key instead of writing JSON null, so the
            // message can lack those keys.
            eventConfirmationJson.put("eventID", eventId);
            eventConfirmationJson.put("timestamp", timestamp);
            // version is stored as an int, so 3 serializes as "version":3.
            eventConfirmationJson.put("version", version);
            return eventConfirmationJson;
        } catch (JSONException e) {
            Log.e(TAG, "Error", e);
            return null;
        }
    }
}
