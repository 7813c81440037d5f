/*
 * BrokenDownLorry event model adding only a TYPE name constant; parsing of the response object is
 * left wholly to BaseEvent.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class BrokenDownLorry extends BaseEvent {
    public static final String TYPE = "BrokenDownLorry";

    public BrokenDownLorry() {
    }

    public BrokenDownLorry(JSONObject response) throws JSONException {
        super(response);
    }
}
