/*
 * Event model for road marking works that adds no fields of its own; the JSON constructor hands
 * all parsing to BaseEvent.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class RoadMarkingWorks extends BaseEvent {
    public static final String TYPE = "RoadMarkingWorks";

    public RoadMarkingWorks(JSONObject json) throws JSONException {
        super(json);
    }

    public RoadMarkingWorks() {

    }
}
