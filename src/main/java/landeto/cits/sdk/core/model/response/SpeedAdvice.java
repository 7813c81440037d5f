/*
 * Builds a speed advice event from JSON. The lane-aware parent parses the common parts first. This
 * class then reads the related events, the advised speed and three metadata flags. When the
 * traffic light flag is set, it also reads the traffic light details.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.LaneInfoBaseEvent;
import landeto.cits.sdk.core.model.response.generalObjects.RelatedEvent;
import landeto.cits.sdk.core.model.response.generalObjects.TrafficLightInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedAdvice extends LaneInfoBaseEvent {
    public static final String TYPE = "SpeedAdvice";
    public List<RelatedEvent> relatedEvents;
    public int adviceKph;
    public boolean isTrafficSign;
    public boolean isTrafficLight;
    public TrafficLightInfo trafficLightInfo;
    public boolean shortOnRamp;

    public SpeedAdvice() {

    }

    public SpeedAdvice(JSONObject json) throws JSONException {
        super(json);

        // relatedEvents stays null, not empty, when info has no relatedTo array.
        if (json.getJSONObject("info").has("relatedTo")) {

            JSONArray relatedToJSON = json.getJSONObject("info").getJSONArray("relatedTo");
            int size = relatedToJSON.length();
            relatedEvents = new ArrayList<>(size);

            for (int i = 0; i < size; i++) {
                relatedEvents.add(new RelatedEvent(relatedToJSON.getJSONObject(i)));
            }
        }

        // This value is required, so a missing what.speedInfo.adviceKph throws JSONException and
        // aborts the whole constructor.
        adviceKph = json.getJSONObject("what").getJSONObject("speedInfo").getInt("adviceKph");

        // Both metadata and its SpeedAdvice block are optional; when either is absent, all three
        // flags below fall back to false.
        JSONObject metadata = json.optJSONObject("metadata");
        JSONObject speedAdviceMeta = metadata != null ? metadata.optJSONObject("SpeedAdvice") : null;

        isTrafficSign = speedAdviceMeta != null && speedAdviceMeta.optBoolean("isTrafficSign");

        isTrafficLight = speedAdviceMeta != null && speedAdviceMeta.optBoolean("isTrafficLight");

        shortOnRamp = speedAdviceMeta != null && speedAdviceMeta.optBoolean("shortOnRamp");

        // The light flag makes where.trafficLight mandatory, so a set flag without it throws.
        // After this constructor, trafficLightInfo is non-null only when isTrafficLight is true.
        if (isTrafficLight) {
            if (!json.getJSONObject("where").has("trafficLight"))
                throw new JSONException("No trafficLight for SpeedAdvice with IsTrafficLight flag");
            trafficLightInfo = new TrafficLightInfo(json.getJSONObject("where").getJSONObject("trafficLight"));
        }
    }
}
