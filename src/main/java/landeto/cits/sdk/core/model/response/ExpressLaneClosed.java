/*
 * Event type marked by TYPE that adds nothing to BaseEvent, which reads all of its values from the
 * JSON.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressLaneClosed extends BaseEvent {
    public static final String TYPE = "ExpressLaneClosed";

    public ExpressLaneClosed() {
    }

    public ExpressLaneClosed(JSONObject json) throws JSONException {
        super(json);
    }
}
