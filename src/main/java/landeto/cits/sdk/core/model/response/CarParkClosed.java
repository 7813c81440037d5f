/*
 * Event type marked by TYPE that has no fields of its own; the JSON constructor leaves all parsing
 * to BaseEvent.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class CarParkClosed extends BaseEvent {
    public static final String TYPE = "CarParkClosed";

    public CarParkClosed() {
    }

    public CarParkClosed(JSONObject json) throws JSONException {
        super(json);
    }
}
