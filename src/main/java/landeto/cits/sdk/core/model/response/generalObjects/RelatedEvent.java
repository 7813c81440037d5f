/*
 * Reads the referenced event id, which is required and throws JSONException when absent, and its
 * type, which stays null when absent because of the null default.
 */
package landeto.cits.sdk.core.model.response.generalObjects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reference from info.relatedTo to another event.
 */
public class RelatedEvent {

    public String eventID;
    public String type;

    public RelatedEvent(JSONObject json) throws JSONException {
        eventID = json.getString("eventID");
        type = json.optString("type", null);
    }
}
