/*
 * ResurfacingWorks event model adding only a TYPE constant; the JSON constructor hands the
 * response to BaseEvent, and the empty one sets nothing.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ResurfacingWorks extends BaseEvent {
    public static final String TYPE = "ResurfacingWorks";

    public ResurfacingWorks() {
    }

    public ResurfacingWorks(JSONObject response) throws JSONException {
        super(response);
    }
}
