/*
 * Event type marked by TYPE; its JSON constructor only passes the object on to BaseEvent for
 * parsing.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressLaneOpen extends BaseEvent {
    public static final String TYPE = "ExpressLaneOpen";

    public ExpressLaneOpen() {
    }

    public ExpressLaneOpen(JSONObject json) throws JSONException {
        super(json);
    }
}
