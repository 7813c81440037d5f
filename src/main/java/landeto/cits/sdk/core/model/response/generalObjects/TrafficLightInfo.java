/*
 * Holds the required commonID; getString throws JSONException when it is absent, so the enclosing
 * TrafficLight fails to parse.
 */
package landeto.cits.sdk.core.model.response.generalObjects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The intersection a traffic light belongs to; all lanes of one intersection share the commonID.
 */
public class TrafficLightInfo {

    public String commonID;

    public TrafficLightInfo(JSONObject json) throws JSONException {
        commonID = json.getString("commonID");
    }
}
