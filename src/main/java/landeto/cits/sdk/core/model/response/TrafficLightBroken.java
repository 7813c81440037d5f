/*
 * Event type marked by TYPE with no fields of its own; BaseEvent reads every value from the JSON.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficLightBroken extends BaseEvent {
    public static final String TYPE = "TrafficLightBroken";

    public TrafficLightBroken() {
    }

    public TrafficLightBroken(JSONObject json) throws JSONException {
        super(json);
    }
}
