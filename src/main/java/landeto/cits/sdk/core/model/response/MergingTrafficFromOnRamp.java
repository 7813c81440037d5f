/*
 * MergingTrafficFromOnRamp event model with no extra state; the JSON constructor hands the
 * response to BaseEvent and lets any JSONException propagate.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class MergingTrafficFromOnRamp extends BaseEvent {
    public static final String TYPE = "MergingTrafficFromOnRamp";

    public MergingTrafficFromOnRamp() {
    }

    public MergingTrafficFromOnRamp(JSONObject response) throws JSONException {
        super(response);
    }
}
