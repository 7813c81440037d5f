/*
 * Weather event model with no fields of its own; its JSON constructor hands all parsing to
 * BaseEvent.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather extends BaseEvent {
    public static final String TYPE = "Weather";

    public Weather(JSONObject json) throws JSONException {
        super(json);

    }

    public Weather() {

    }
}
