/*
 * Parses like any base event, then sets the inherited isDeleted flag so consumers can drop the
 * event it names.
 */
package landeto.cits.sdk.core.model.response.special;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Withdraws the event named in info.eventID.
 */
public class EventDeletion extends BaseEvent {
    public static final String TYPE = "EventDeletion";

    public EventDeletion(JSONObject json) throws JSONException {
        super(json);
        isDeleted = true;
    }
}
