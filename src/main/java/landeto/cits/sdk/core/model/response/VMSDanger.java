/*
 * Matrix-sign event marked by TYPE; VMSBaseEvent reads the portal, the lane and the base fields.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.VMSBaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class VMSDanger extends VMSBaseEvent {
    public static final String TYPE = "VMSDanger";

    public VMSDanger() {
    }

    public VMSDanger(JSONObject json) throws JSONException {
        super(json);
    }
}
