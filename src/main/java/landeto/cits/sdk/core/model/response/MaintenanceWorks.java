/*
 * MaintenanceWorks event model adding nothing but a TYPE constant; both constructors rely on
 * BaseEvent for every stored value.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceWorks extends BaseEvent {
    public static final String TYPE = "MaintenanceWorks";

    public MaintenanceWorks() {
    }

    public MaintenanceWorks(JSONObject response) throws JSONException {
        super(response);
    }
}
