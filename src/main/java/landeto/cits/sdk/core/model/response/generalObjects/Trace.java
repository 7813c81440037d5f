/*
 * Parses a trace record with five required string fields, where any missing one throws
 * JSONException. It may also hold a list of TraceItem entries, each needing timestamp,
 * functionName and entering.
 */
package landeto.cits.sdk.core.model.response.generalObjects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trace {
    public String senderID;
    public String senderType;
    public String traceID;
    public String upstreamHashID;
    public String hashID;
    public ArrayList<TraceItem> traces;

    public Trace(JSONObject json) throws JSONException {
        senderID = json.getString("senderID");
        senderType = json.getString("senderType");
        traceID = json.getString("traceID");
        upstreamHashID = json.getString("upstreamHashID");
        hashID = json.getString("hashID");
        // traces stays null when the key is absent or JSON null, while an empty array gives an
        // empty list.
        if (json.has("traces") && !json.isNull("traces")) {
            traces = new ArrayList<>();

            JSONArray tracesJSON = json.getJSONArray("traces");

            for (int i = 0; i < tracesJSON.length(); i++) {
                traces.add(new TraceItem(tracesJSON.getJSONObject(i)));
            }
        }
    }

    /**
     * This is an inner, non-static class, so each TraceItem keeps a reference to its enclosing
     * Trace; its fields are package-private.
     */
    public class TraceItem {
        String timestamp;
        String functrionName;
        boolean entering;

        public TraceItem(JSONObject json) throws JSONException {
            timestamp = json.getString("timestamp");
            functrionName = json.getString("functionName");
            entering = json.getBoolean("entering");
        }
    }
}
