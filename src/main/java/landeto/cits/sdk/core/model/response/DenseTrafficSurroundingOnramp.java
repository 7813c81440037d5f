/*
 * Event type marked by TYPE that has no extra fields; every value comes from BaseEvent's JSON
 * constructor, and the no-argument constructor leaves them unset.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class DenseTrafficSurroundingOnramp extends BaseEvent {
    public static final String TYPE = "DenseTrafficSurroundingOnramp";

    public DenseTrafficSurroundingOnramp() {
    }

    public DenseTrafficSurroundingOnramp(JSONObject json) throws JSONException {
        super(json);
    }
}
