/*
 * Compact reference to an event holding just its ID and version. It is built directly or copied
 * from a BaseEvent, and toJson writes it back as JSON.
 */
package landeto.cits.sdk.core.model.response.generalObjects;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortEvent {
    public String eventID;
    public int version;


    public ShortEvent(String eventID, int version) {
        this.eventID = eventID;
        this.version = version;
    }

    public ShortEvent(BaseEvent event) {
        this.eventID = event.eventID;
        this.version = event.version;
    }

    /**
     * JSONObject.put drops a key given a null value, so a null eventID leaves only version in the
     * output.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("eventID", eventID);
        json.put("version", version);

        return json;

    }
}
