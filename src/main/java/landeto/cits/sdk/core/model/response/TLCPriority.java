/*
 * Parses a traffic light controller priority response. BaseEvent reads the shared envelope first,
 * then six top-level fields are copied as they are.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class TLCPriority extends BaseEvent {
    public static final String TYPE = "TLC-Priority-Response-Type";

    public String tlc;
    public int intersectionID;
    public int region;
    public String timestamp;
    public long duration;
    public String status;

    public TLCPriority(JSONObject json) throws JSONException {
        super(json);

        // All six keys are read at the top level of the JSON, not under info or what, and each is
        // required: any missing one throws JSONException.
        tlc = json.getString("tlc");
        intersectionID = json.getInt("intersectionID");
        region = json.getInt("region");
        timestamp = json.getString("timestamp");
        // duration is read with getInt and then widened to long.
        duration = json.getInt("duration");
        status = json.getString("status");
    }

    public TLCPriority() {

    }


}
