/*
 * Reads a project from a JSON object: its name, the sending interval, an optional count flag and a
 * set of geohash strings. Equality and hashing look only at the name, the interval and how many
 * geohashes there are, so the geohash values themselves never affect either.
 */
package nl.talririx.models.data.fcd;

import java.util.HashSet;
import java.util.Set;

import nl.talririx.models.data.preference.KeyedValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FcdProject {
    public Set<String> geohashes;

    String name;
    int interval;
    boolean countEnabled;

    /**
     * Builds the preference key for a project's counter by prefixing the name with fcdproj-, so
     * name A gives fcdproj-A.
     */
    public static KeyedValue<Integer> counterFor(String name) {
        return new KeyedValue<Integer>("fcdproj-" + name, 0);
    }

    public FcdProject(JSONObject obj) throws JSONException {
        name = obj.getString("NAME");
        interval = obj.getInt("INT");
        // COUNT may be absent; has() is checked first so a missing key leaves counting off instead
        // of making getBoolean throw.
        countEnabled = obj.has("COUNT") && obj.getBoolean("COUNT");

        geohashes = new HashSet<>();
        JSONArray geohashList = obj.getJSONArray("GEOHASHES");
        for (int i = 0; i < geohashList.length(); i++) {
            geohashes.add(geohashList.getString(i));
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(name).append(", ").append(interval).append(", ").append(geohashes.size()).append(" GeoHashes.");
        return result.toString();
    }

    @Override
    public int hashCode() {
        return name.hashCode() ^ interval ^ geohashes.size();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof FcdProject && o.hashCode() == hashCode();
    }
}
