/*
 * Reads only direction, through optString, so a missing key gives an empty string instead of an
 * exception.
 */
package landeto.cits.sdk.core.model.response.generalObjects;

import org.json.JSONObject;

/**
 * Advised lane change of a lane, e.g. {"direction": "left"}.
 */
public class LaneChange {

    public String direction;

    public LaneChange(JSONObject json) {
        direction = json.optString("direction");
    }
}
