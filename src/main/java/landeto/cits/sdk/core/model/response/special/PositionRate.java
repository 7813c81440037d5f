/*
 * Reads a PositionRate event from JSON, taking its type and two required long values, rate and
 * timeout; a missing or non-numeric field makes the constructor throw JSONException.
 */
package landeto.cits.sdk.core.model.response.special;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionRate extends BaseEvent {

    public static final String TYPE = "PositionRate";

    public long rate;
    public long timeout;

    public PositionRate() {}

    public PositionRate(JSONObject object) throws JSONException {
        type = object.getString("type");
        rate = object.getLong("rate");
        timeout = object.getLong("timeout");
    }
}
