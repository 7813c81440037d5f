/*
 * Traffic congestion event that declares four public int fields on top of BaseEvent; its JSON
 * constructor delegates parsing to the parent.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficCongestion extends BaseEvent {
    public static final String TYPE = "TrafficCongestion";
    public int speed;
    public int delay;
    public int actual;
    public int optimal;

    public TrafficCongestion(JSONObject json) throws JSONException {
        super(json);
    }

    public TrafficCongestion() {

    }
}
