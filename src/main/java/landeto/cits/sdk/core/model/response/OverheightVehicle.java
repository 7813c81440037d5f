/*
 * OverheightVehicle event model: the JSON constructor delegates to BaseEvent without catching
 * JSONException, and TYPE holds the event name as a constant.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class OverheightVehicle extends BaseEvent {
    public static final String TYPE = "OverheightVehicle";

    public OverheightVehicle() {
    }

    public OverheightVehicle(JSONObject response) throws JSONException {
        super(response);
    }
}
