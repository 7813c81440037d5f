/*
 * DangerousDrivingConditions event model with no extra fields; the JSON constructor forwards the
 * response to BaseEvent, and the empty one sets nothing.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class DangerousDrivingConditions extends BaseEvent {
    public static final String TYPE = "DangerousDrivingConditions";

    public DangerousDrivingConditions() {
    }

    public DangerousDrivingConditions(JSONObject response) throws JSONException {
        super(response);
    }
}
