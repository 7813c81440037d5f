/*
 * LaneConfigurationChange event model: TYPE stores its event name, and the response constructor
 * leaves all parsing to BaseEvent without handling its exceptions.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class LaneConfigurationChange extends BaseEvent {
    public static final String TYPE = "LaneConfigurationChange";

    public LaneConfigurationChange() {
    }

    public LaneConfigurationChange(JSONObject response) throws JSONException {
        super(response);
    }
}
