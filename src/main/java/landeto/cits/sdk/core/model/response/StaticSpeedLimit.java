/*
 * Event type marked by TYPE that carries only the BaseEvent fields; no speed value is read here.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticSpeedLimit extends BaseEvent {
    public static final String TYPE = "StaticSpeedLimit";

    public StaticSpeedLimit() {
    }

    public StaticSpeedLimit(JSONObject json) throws JSONException {
        super(json);
    }
}
