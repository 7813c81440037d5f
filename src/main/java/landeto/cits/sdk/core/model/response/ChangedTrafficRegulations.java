/*
 * ChangedTrafficRegulations event model that reads nothing itself; BaseEvent parses the response
 * and any JSONException it throws goes to the caller unhandled.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangedTrafficRegulations extends BaseEvent {
    public static final String TYPE = "ChangedTrafficRegulations";

    public ChangedTrafficRegulations() {
    }

    public ChangedTrafficRegulations(JSONObject response) throws JSONException {
        super(response);
    }
}
