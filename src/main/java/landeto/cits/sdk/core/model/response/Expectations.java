/*
 * Expectations event model: TYPE holds the event name, and parsing is delegated to BaseEvent,
 * which may throw JSONException to the caller.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class Expectations extends BaseEvent {
    public static final String TYPE = "Expectations";

    public Expectations() {
    }

    public Expectations(JSONObject response) throws JSONException {
        super(response);
    }
}
