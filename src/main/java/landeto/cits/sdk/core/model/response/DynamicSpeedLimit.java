package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;
import landeto.cits.sdk.core.model.response.generalObjects.RelatedEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * DynamicSpeedLimit parser
 * </p>
 */
public class DynamicSpeedLimit extends BaseEvent {

    public static final String TYPE = "DynamicSpeedLimit";

    /**
     * List of related events
     */
    public List<RelatedEvent> relatedEvents;
    /**
     * Speed limit in km/h
     */
    public int limitKph;

    /**
     *  DynamicSpeedLimit class constructor
     */
    public DynamicSpeedLimit() {
    }

    /**
     *  DynamicSpeedLimit class constructor
     *
     * @param response Response structure
     * @throws JSONException
     */
    public DynamicSpeedLimit(JSONObject response) throws JSONException {
        super(response);

        // Both info and relatedTo must be present. If relatedTo is present but is not an array,
        // the JSONException propagates out of the constructor.
        if (response.has("info") && response.getJSONObject("info").has("relatedTo")) {
            JSONArray relatedEventsJSON = response.getJSONObject("info").getJSONArray("relatedTo");
            int length = relatedEventsJSON.length();
            // Sized to the array length, so there is one RelatedEvent per element, in array order.
            this.relatedEvents = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                this.relatedEvents.add(new RelatedEvent(relatedEventsJSON.getJSONObject(i)));
            }
        }

        // Any failure on the what.speedInfo.limitKph path is swallowed. A value of 0 therefore
        // cannot be told apart from an absent limit.
        try {
            this.limitKph = response.getJSONObject("what").getJSONObject("speedInfo").getInt("limitKph");
        } catch (Exception e) {
            // limitKph stays 0 when the speed info is missing
        }
    }
}
