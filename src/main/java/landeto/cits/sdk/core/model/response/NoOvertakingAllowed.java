/*
 * NoOvertakingAllowed event model that declares a public flag and a TYPE constant; its JSON
 * constructor only calls BaseEvent with the response.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class NoOvertakingAllowed extends BaseEvent {
    public static final String TYPE = "NoOvertakingAllowed";

    public boolean isOvertakingAllowed;

    public NoOvertakingAllowed() {
    }

    public NoOvertakingAllowed(JSONObject response) throws JSONException {
        super(response);
    }
}
