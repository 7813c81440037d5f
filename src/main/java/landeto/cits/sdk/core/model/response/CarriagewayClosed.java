/*
 * CarriagewayClosed event model: the response constructor calls BaseEvent and does nothing else,
 * and TYPE stores the event name as a constant.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class CarriagewayClosed extends BaseEvent {
    public static final String TYPE = "CarriagewayClosed";

    public CarriagewayClosed() {
    }

    public CarriagewayClosed(JSONObject response) throws JSONException {
        super(response);
    }
}
