/*
 * PoliceDirectingTraffic event model that reads nothing itself; BaseEvent parses the response, and
 * any JSONException it throws propagates to the caller.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class PoliceDirectingTraffic extends BaseEvent {
    public static final String TYPE = "PoliceDirectingTraffic";

    public PoliceDirectingTraffic() {
    }

    public PoliceDirectingTraffic(JSONObject response) throws JSONException {
        super(response);
    }
}
