/*
 * Matrix-sign event that adds a shown limit to the portal and lane data read by VMSBaseEvent.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.VMSBaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class VMSSpeedLimit extends VMSBaseEvent {
    public static final String TYPE = "VMSSpeedLimit";

    /**
     * Shown limit in km/h, read from what.speedInfo.limitKph.
     */
    public int limitKph;

    public VMSSpeedLimit() {
    }

    public VMSSpeedLimit(JSONObject json) throws JSONException {
        super(json);

        // getJSONObject and getInt throw JSONException when what, speedInfo or limitKph is missing
        // or can't be read as a number, so no event is built without a limit.
        limitKph = json.getJSONObject("what").getJSONObject("speedInfo").getInt("limitKph");
    }
}
