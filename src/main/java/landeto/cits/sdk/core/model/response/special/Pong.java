/*
 * Builds the outgoing Pong message, a plain object rather than a BaseEvent, whose type is fixed to
 * "Pong". toJSON serializes its two timestamp strings together with that type into a JSON string.
 */
package landeto.cits.sdk.core.model.response.special;

import org.json.JSONException;
import org.json.JSONObject;

public class Pong {

    public static final String TYPE = "Pong";

    public String type = TYPE;

    public String timestampCP;
    public String timestampSDK;

    public Pong() {}

    public Pong(String timestampCP, String timestampSDK) {
        this.timestampCP = timestampCP;
        this.timestampSDK = timestampSDK;
    }

    public String toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("timestampCP", timestampCP);
            object.put("timestampSDK", timestampSDK);

            return object.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
