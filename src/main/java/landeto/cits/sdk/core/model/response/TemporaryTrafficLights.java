/*
 * Event model for temporary traffic lights that adds no fields; its JSON constructor leaves all
 * parsing to BaseEvent.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class TemporaryTrafficLights extends BaseEvent {
    public static final String TYPE = "TemporaryTrafficLights";

    public TemporaryTrafficLights(JSONObject json) throws JSONException {
        super(json);
    }

    public TemporaryTrafficLights() {

    }
}
