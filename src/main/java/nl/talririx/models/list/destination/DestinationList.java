/*
 * Keeps destination items in a list that can be written to SharedPreferences as a single JSON
 * array string under a caller-given key, or searched for an entry with a given id.
 */
package nl.talririx.models.list.destination;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

import nl.talririx.models.data.destination.DestinationItem;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DestinationList extends ArrayList<DestinationItem> {
    public final void saveToPreferences(SharedPreferences sharedPreferences, String key) {
        JSONArray jsonArray = new JSONArray();
        Iterator it = iterator();
        while (it.hasNext()) {
            JSONObject json = ((DestinationItem) it.next()).toJson();
            // Items whose toJson returns null are skipped, so the stored array can be shorter than
            // the list.
            if (json != null) {
                jsonArray.put(json);
            }
        }
        // apply writes asynchronously; an empty list stores "[]".
        sharedPreferences.edit().putString(key, jsonArray.toString()).apply();
    }

    public final DestinationItem findMatch(DestinationItem destinationItem) {
        for (DestinationItem candidate : this) {
            // Returns the first entry whose id equals the argument's; null when no entry matches.
            if (candidate.getId() == destinationItem.getId()) {
                return candidate;
            }
        }
        return null;
    }
}
