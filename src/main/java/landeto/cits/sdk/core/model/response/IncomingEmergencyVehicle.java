/*
 * IncomingEmergencyVehicle event model with no fields beyond BaseEvent; the JSON constructor
 * forwards the response, and a parse failure surfaces as JSONException.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomingEmergencyVehicle extends BaseEvent {
    public static final String TYPE = "IncomingEmergencyVehicle";

    public IncomingEmergencyVehicle() {
    }

    public IncomingEmergencyVehicle(JSONObject response) throws JSONException {
        super(response);
    }
}
