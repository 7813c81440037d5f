/*
 * Matrix-sign event marked by TYPE that adds no fields; parsing of the portal and lane happens in
 * VMSBaseEvent.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.VMSBaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class VMSLaneClosed extends VMSBaseEvent {
    public static final String TYPE = "VMSLaneClosed";

    public VMSLaneClosed() {
    }

    public VMSLaneClosed(JSONObject json) throws JSONException {
        super(json);
    }
}
