/*
 * Holds an incoming Ping event read from JSON, keeping its type and its "timestampCP" string; both
 * keys are required, since getString throws JSONException when either is absent.
 */
package landeto.cits.sdk.core.model.response.special;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class Ping extends BaseEvent{

    public static final String TYPE = "Ping";

    public String timestampCP;

    public Ping() {}

    public Ping(JSONObject object) throws JSONException {
        type = object.getString("type");
        timestampCP = object.getString("timestampCP");
    }
}
