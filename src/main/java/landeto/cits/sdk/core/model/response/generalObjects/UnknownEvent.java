/*
 * Fallback event model with no fields of its own; its JSON constructor only runs BaseEvent
 * parsing.
 */
package landeto.cits.sdk.core.model.response.generalObjects;

import org.json.JSONException;
import org.json.JSONObject;

public class UnknownEvent extends BaseEvent {
    public static final String TYPE = "UnknownEvent";

    public UnknownEvent(JSONObject json) throws JSONException {
        super(json);
    }

    public UnknownEvent() {

    }
}
