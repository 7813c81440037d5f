/*
 * BrokenDownVehicle event model with no fields beyond BaseEvent; its JSON constructor forwards the
 * response and lets any JSONException propagate.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class BrokenDownVehicle extends BaseEvent {
    public static final String TYPE = "BrokenDownVehicle";

    public BrokenDownVehicle() {
    }

    public BrokenDownVehicle(JSONObject response) throws JSONException {
        super(response);
    }
}
