/*
 * Matrix-sign event marked by TYPE that adds nothing; VMSBaseEvent reads the portal, the lane and
 * the base event fields.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.VMSBaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class VMSRestrictionEnd extends VMSBaseEvent {
    public static final String TYPE = "VMSRestrictionEnd";

    public VMSRestrictionEnd() {
    }

    public VMSRestrictionEnd(JSONObject json) throws JSONException {
        super(json);
    }
}
