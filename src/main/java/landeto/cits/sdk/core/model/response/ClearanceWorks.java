/*
 * ClearanceWorks event model whose only addition to BaseEvent is the TYPE name; both constructors
 * rely on the parent for all state.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearanceWorks extends BaseEvent {
    public static final String TYPE = "ClearanceWorks";

    public ClearanceWorks() {
    }

    public ClearanceWorks(JSONObject response) throws JSONException {
        super(response);
    }
}
