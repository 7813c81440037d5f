/*
 * ObjectsOnTheRoad event model with no fields of its own; the response constructor forwards to
 * BaseEvent, and the empty one sets nothing.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectsOnTheRoad extends BaseEvent {
    public static final String TYPE = "ObjectsOnTheRoad";

    public ObjectsOnTheRoad() {
    }

    public ObjectsOnTheRoad(JSONObject response) throws JSONException {
        super(response);
    }
}
