/*
 * Adds the portal record to a lane event: the superclass chain reads the base fields and the
 * optional lane, then this constructor reads the nested VMS object.
 */
package landeto.cits.sdk.core.model.response.generalObjects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sign shown on one lane of a matrix portal. where.vms identifies the portal and its neighbours
 * along the road; where.laneInfo gives the lane of the sign.
 */
public abstract class VMSBaseEvent extends LaneInfoBaseEvent {

    public VMS vms;

    public VMSBaseEvent() {
    }

    public VMSBaseEvent(JSONObject json) throws JSONException {
        super(json);

        // Unlike laneInfo, where.vms is required: a missing where or vms throws JSONException and
        // the sign event is not built.
        vms = new VMS(json.getJSONObject("where").getJSONObject("vms"));
    }

    public static class VMS {
        public String commonID;
        public boolean redRing;
        /**
         * Length of the closure behind the portal in metres.
         */
        public int laneClosureLength;
        public String predecessorId;
        public String successorId;

        public VMS(JSONObject json) throws JSONException {
            // commonID is the only required key; a missing redRing becomes false,
            // laneClosureLength becomes 0, and predecessorId and successorId become null, so a
            // portal at either end of a chain has a null neighbour.
            commonID = json.getString("commonID");
            redRing = json.optBoolean("redRing");
            laneClosureLength = json.optInt("laneClosureLength");
            predecessorId = json.optString("predecessorId", null);
            successorId = json.optString("successorId", null);
        }
    }
}
