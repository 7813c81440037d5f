/*
 * NormalTrafficRegulations event model adding only the TYPE name; parsing of the response happens
 * in BaseEvent, whose JSONException reaches the caller.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalTrafficRegulations extends BaseEvent {
    public static final String TYPE = "NormalTrafficRegulations";

    public NormalTrafficRegulations() {
    }

    public NormalTrafficRegulations(JSONObject response) throws JSONException {
        super(response);
    }
}
