/*
 * AnimalsOnTheRoad event model carrying no extra state; a JSONException raised while BaseEvent
 * parses the response is not caught here.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimalsOnTheRoad extends BaseEvent {
    public static final String TYPE = "AnimalsOnTheRoad";

    public AnimalsOnTheRoad() {
    }

    public AnimalsOnTheRoad(JSONObject response) throws JSONException {
        super(response);
    }
}
