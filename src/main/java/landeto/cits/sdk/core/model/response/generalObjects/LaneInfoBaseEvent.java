/*
 * Adds an optional lane to the base event: base fields come from BaseEvent, and the lane from
 * where.laneInfo when it is present.
 */
package landeto.cits.sdk.core.model.response.generalObjects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event that applies to one lane, described by where.laneInfo.
 */
public abstract class LaneInfoBaseEvent extends BaseEvent {

    public LaneInfo laneInfo;

    public LaneInfoBaseEvent() {
    }

    public LaneInfoBaseEvent(JSONObject json) throws JSONException {
        super(json);

        JSONObject where = json.optJSONObject("where");
        // When where is missing or is not an object, or it has no laneInfo, laneInfo stays null
        // instead of the constructor throwing, so readers must check it for null.
        if (where != null && where.has("laneInfo"))
            laneInfo = new LaneInfo(where.getJSONObject("laneInfo"));
    }
}
