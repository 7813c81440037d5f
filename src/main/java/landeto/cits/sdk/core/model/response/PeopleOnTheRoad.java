/*
 * PeopleOnTheRoad event model with no fields beyond BaseEvent; its JSON constructor forwards the
 * response and does not handle parse errors.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleOnTheRoad extends BaseEvent {
    public static final String TYPE = "PeopleOnTheRoad";

    public PeopleOnTheRoad() {
    }

    public PeopleOnTheRoad(JSONObject response) throws JSONException {
        super(response);
    }
}
