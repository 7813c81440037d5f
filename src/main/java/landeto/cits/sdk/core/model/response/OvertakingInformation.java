/*
 * OvertakingInformation event model carrying no extra state; both constructors defer to BaseEvent,
 * the JSON one passing the whole response through.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class OvertakingInformation extends BaseEvent {
    public static final String TYPE = "OvertakingInformation";

    public OvertakingInformation() {
    }

    public OvertakingInformation(JSONObject response) throws JSONException {
        super(response);
    }
}
