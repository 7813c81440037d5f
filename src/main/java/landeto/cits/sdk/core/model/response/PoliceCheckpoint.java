/*
 * PoliceCheckpoint event model: TYPE names the event, and the response constructor relies on
 * BaseEvent for every parsed value.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class PoliceCheckpoint extends BaseEvent {
    public static final String TYPE = "PoliceCheckpoint";

    public PoliceCheckpoint() {
    }

    public PoliceCheckpoint(JSONObject response) throws JSONException {
        super(response);
    }
}
