/*
 * Holds one lane's position and description, read leniently from JSON. Absent numeric keys default
 * to -1, free text becomes a list through a helper, and a laneChange object is parsed only if
 * present.
 */
package landeto.cits.sdk.core.model.response.generalObjects;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaneInfo {

    private static final String TAG = "LaneInfo";

    public int uniformIndex;
    public int maxUniformIndex;
    public int index;
    public int maxIndex;
    public String type;
    public double heading;
    public List<FreeTextWhat> freeTextWhats;
    public LaneChange laneChange;

    public LaneInfo() {

    }

    public LaneInfo(JSONObject json) throws JSONException {
        // -1 stands for any absent index or heading, so check for it before using these values as
        // positions.
        uniformIndex = json.optInt("uniformIndex", -1);

        maxUniformIndex = json.optInt("maxUniformIndex", -1);

        index = json.optInt("index", -1);

        maxIndex = json.optInt("maxIndex", -1);

        // optString without a fallback gives an empty string, not null, when type is missing.
        type = json.optString("type");

        heading = json.optDouble("heading", -1);

        // optJSONArray yields null for a missing or non-array freeText, and the helper passes that
        // through as null.
        freeTextWhats = getFreeText(json.optJSONArray("freeText"));

        if (json.has("laneChange"))
            laneChange = new LaneChange(json.getJSONObject("laneChange"));

    }

    /**
     * Returns null for null input or for any element that fails to parse, so an empty list appears
     * only for an empty array.
     */
    private ArrayList<FreeTextWhat> getFreeText(JSONArray jsonArray) {


        if (jsonArray == null)
            return null;

        ArrayList<FreeTextWhat> freeTextWhats = new ArrayList<>();

        try {
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                freeTextWhats.add(new FreeTextWhat(jsonObject));
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error", e);
            return null;
        }

        return freeTextWhats;
    }
}
