/*
 * Parses one maneuver: direction is required, since getInt throws JSONException without it, while
 * a missing movement quietly becomes 0 through optInt.
 */
package landeto.cits.sdk.core.model.response.generalObjects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One allowed maneuver of a signaled lane: direction 0 straight, 1 left, 2 right, 3 u-turn;
 * movement 0 protected, 1 permissive.
 */
public class Maneuver {

    public int movement;
    public int direction;

    public Maneuver(JSONObject json) throws JSONException {
        movement = json.optInt("movement");
        direction = json.getInt("direction");
    }
}
