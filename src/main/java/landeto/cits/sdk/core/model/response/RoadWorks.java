/*
 * Event model carrying only the shared BaseEvent fields; its JSON constructor delegates all
 * parsing to the parent and adds nothing.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class RoadWorks extends BaseEvent {
    public static final String TYPE = "RoadWorks";

    public RoadWorks(JSONObject json) throws JSONException {
        super(json);
    }

    public RoadWorks () {

    }
}
