/*
 * Turns a timestamp message into a BaseEvent whose diff is the local System.currentTimeMillis()
 * minus the received timestamp.
 */
package landeto.cits.sdk.core.model.response.special;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class Timestamp extends BaseEvent {

    public static final String TYPE = "Timestamp";

    public long timestamp;
    public long diff;

    public Timestamp() {}

    public Timestamp(JSONObject object) throws JSONException {
        // The value arrives as a string, and Long.valueOf throws NumberFormatException if it is
        // not numeric; with a local clock of 1000 and a received 400, diff is 600.
        timestamp = Long.valueOf(object.getString("timestamp"));
        long sdkTimestamp = System.currentTimeMillis();
        diff = sdkTimestamp - timestamp;

        // Every Timestamp shares this fixed eventID, so in EventListHelper each new one replaces
        // the previous entry instead of adding another.
        eventID = TYPE;
        type = TYPE;
    }
}
