/*
 * Holds the shared parsing for event models. The JSON constructor reads the type, the info block
 * and the optional what, where, when and trace sections into fields. Required keys (type and
 * info.eventID) throw JSONException when missing; optional ones leave their field null or take a
 * default. Two private helpers turn free-text arrays into lists. On a bad element they log and
 * return null instead of failing the whole event.
 */
package landeto.cits.sdk.core.model.response.generalObjects;

import android.util.Log;

import com.cocoahero.android.geojson.GeoJSON;
import com.cocoahero.android.geojson.GeoJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {

    private static final String TAG = "BaseEvent";

    public String type;
    public String eventID;
    public String sourceID;
    public boolean isDeleted;
    public int version;
    public List<FreeTextWhat> freeTextsWhat;
    public List<FreeTextWhere> freeTextsWhere;
    public GeoJSONObject geoJSON;
    public String start;
    public String end;

    private Trace trace;

    public BaseEvent() {

    }

    public BaseEvent(JSONObject json) throws JSONException {

        type = json.getString("type");

        // info is required, so a missing info object or eventID throws and no event is built.
        eventID = json.getJSONObject("info").getString("eventID");


        // sourceID stays null when absent, because the fallback passed in is null rather than an
        // empty string.
        sourceID = json.getJSONObject("info").optString("sourceID", null);

        isDeleted = json.getJSONObject("info").optBoolean("isDeleted", false);

        // -1 marks an event with no version key; ShortEvent copies this value unchanged.
        version = json.optInt("version", -1);

        // freeTextsWhat stays null when what or its freeText is absent. A freeText that is present
        // but not an array still makes getJSONArray throw.
        if (json.has("what") && json.getJSONObject("what").has("freeText"))
            freeTextsWhat = getFreeTextWhat(json.getJSONObject("what").getJSONArray("freeText"));

        if (json.has("where")) {
            if (json.getJSONObject("where").has("geojson"))
                geoJSON = GeoJSON.parse(json.getJSONObject("where").getJSONObject("geojson"));

            if (json.getJSONObject("where").has("freeText"))
                freeTextsWhere = getFreeTextWhere(json.getJSONObject("where").getJSONArray("freeText"));
        }

        if (json.has("when")) {
            start = json.getJSONObject("when").optString("start", null);
            end = json.getJSONObject("when").optString("end", null);
        }

        // Trace requires five string keys, so an incomplete trace object makes this whole
        // constructor throw.
        if (json.has("trace"))
            trace = new Trace(json.getJSONObject("trace"));
    }

    /**
     * Converts each array element into a FreeTextWhat and returns null, rather than a partial
     * list, if any element fails with JSONException.
     */
    private ArrayList<FreeTextWhat> getFreeTextWhat(JSONArray jsonArray) {
        ArrayList<FreeTextWhat> freeTextWhats = new ArrayList<>();

        try {
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                // The cast expects each element to be a JSON object. A non-object element raises
                // ClassCastException, which the catch below does not intercept.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                freeTextWhats.add(new FreeTextWhat(jsonObject));
            }

        } catch (JSONException e) {
            // Catching here keeps the event alive, but the field becomes null, so a caller cannot
            // tell a broken freeText from an absent one.
            Log.e(TAG, "Error", e);
            return null;
        }

        return freeTextWhats;
    }

    /**
     * Works like getFreeTextWhat, but builds FreeTextWhere items for the where section.
     */
    private ArrayList<FreeTextWhere> getFreeTextWhere(JSONArray jsonArray) {

        ArrayList<FreeTextWhere> freeTextWhats = new ArrayList<>();

        try {
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                freeTextWhats.add(new FreeTextWhere(jsonObject));
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error", e);
            return null;
        }

        return freeTextWhats;
    }
}
