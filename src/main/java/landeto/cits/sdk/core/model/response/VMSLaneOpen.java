/*
 * Matrix-sign event marked by TYPE; all of its data comes from VMSBaseEvent's constructor.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.VMSBaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class VMSLaneOpen extends VMSBaseEvent {
    public static final String TYPE = "VMSLaneOpen";

    public VMSLaneOpen() {
    }

    public VMSLaneOpen(JSONObject json) throws JSONException {
        super(json);
    }
}
