/*
 * Event type marked by TYPE that adds no fields; BaseEvent parses the JSON, and the empty
 * constructor builds a blank instance.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class CarParkSpacesAvailable extends BaseEvent {
    public static final String TYPE = "CarParkSpacesAvailable";

    public CarParkSpacesAvailable() {
    }

    public CarParkSpacesAvailable(JSONObject json) throws JSONException {
        super(json);
    }
}
