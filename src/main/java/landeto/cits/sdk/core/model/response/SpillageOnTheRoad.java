/*
 * Event model for spillage on the road that adds nothing to BaseEvent; its JSON constructor hands
 * all parsing to the parent.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class SpillageOnTheRoad extends BaseEvent {
    public static final String TYPE = "SpillageOnTheRoad";

    public SpillageOnTheRoad(JSONObject json) throws JSONException {
        super(json);
    }

    public SpillageOnTheRoad() {

    }
}
