/*
 * Parses the event in two layers: LaneInfoBaseEvent reads the shared fields and the optional lane,
 * then this constructor reads the intersection and the lane signal.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.LaneInfoBaseEvent;
import landeto.cits.sdk.core.model.response.generalObjects.SignaledLane;
import landeto.cits.sdk.core.model.response.generalObjects.TrafficLightInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of one lane's signal at an intersection: where.trafficLight names the intersection and
 * what.signaledLane holds the light's status and maneuvers.
 */
public class TrafficLight extends LaneInfoBaseEvent {
    public static final String TYPE = "TrafficLight";

    public TrafficLightInfo trafficLightInfo;
    public SignaledLane signaledLane;

    public TrafficLight() {
    }

    public TrafficLight(JSONObject json) throws JSONException {
        super(json);

        // Unlike the optional laneInfo, where.trafficLight and what.signaledLane are required,
        // because getJSONObject throws JSONException when either is missing and the whole event
        // then fails to parse.
        trafficLightInfo = new TrafficLightInfo(json.getJSONObject("where").getJSONObject("trafficLight"));
        signaledLane = new SignaledLane(json.getJSONObject("what").getJSONObject("signaledLane"));
    }
}
