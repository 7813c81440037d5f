/*
 * Matrix-sign event marked by TYPE with no fields of its own; VMSBaseEvent parses the portal
 * record, the lane and the shared fields.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.VMSBaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class VMSLaneDivertLeft extends VMSBaseEvent {
    public static final String TYPE = "VMSLaneDivertLeft";

    public VMSLaneDivertLeft() {
    }

    public VMSLaneDivertLeft(JSONObject json) throws JSONException {
        super(json);
    }
}
