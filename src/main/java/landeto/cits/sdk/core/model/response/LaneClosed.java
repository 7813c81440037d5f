/*
 * Event type marked by TYPE with no fields of its own; all parsing happens in BaseEvent.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class LaneClosed extends BaseEvent {
    public static final String TYPE = "LaneClosed";

    public LaneClosed() {
    }

    public LaneClosed(JSONObject json) throws JSONException {
        super(json);
    }
}
