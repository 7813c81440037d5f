/*
 * AccidentWithLorry event model that only adds a TYPE constant; the response constructor defers
 * entirely to BaseEvent, and the no-argument constructor sets nothing.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class AccidentWithLorry extends BaseEvent {
    public static final String TYPE = "AccidentWithLorry";

    public AccidentWithLorry() {
    }

    public AccidentWithLorry(JSONObject response) throws JSONException {
        super(response);
    }
}
