/*
 * Event model for a stationary emergency vehicle with no fields of its own; the JSON constructor
 * delegates all parsing to BaseEvent.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class StationaryEmergencyVehicle extends BaseEvent {
    public static final String TYPE = "StationaryEmergencyVehicle";

    public StationaryEmergencyVehicle(JSONObject json) throws JSONException {
        super(json);
    }

    public StationaryEmergencyVehicle() {

    }
}
