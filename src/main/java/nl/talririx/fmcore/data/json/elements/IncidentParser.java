/*
 * Turns one incident row into an Incident. Element 0 of the row holds positional values and
 * element 1 holds fallback texts; later elements are per-language text arrays, and
 * findLocalizedArray picks the one matching the device language. Each empty localized text falls
 * back to the same field in element 1, and the chosen text is then HTML-unescaped. Values come
 * through the null-tolerant readers of JsonParserBase, so a JSON null becomes null (or false for
 * flags), while a missing index or wrong type throws JSONException to the caller.
 */
package nl.talririx.fmcore.data.json.elements;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.data.model.reports.Incident;

import org.json.JSONArray;
import org.json.JSONException;

public final class IncidentParser extends JsonParserBase<Incident> {

    public static final DefaultsMarker marker = new DefaultsMarker((byte) 0);
    /**
     * Passed to setCode for every incident, so all incidents from one parser share it whatever the
     * row holds.
     */
    private final int parserId;

    public IncidentParser(int parserId) {
        this.parserId = parserId;
    }

    public final Incident parse(JSONArray src) throws JSONException {
        // getJSONArray, unlike getArray, throws when either element is missing, null or not an
        // array, so a malformed row fails before any field is set.
        JSONArray jArray = src.getJSONArray(0);
        JSONArray def = src.getJSONArray(1);

        Incident incident = new Incident();

        Double lat, lon;
        String geoHashString;
        Boolean verified, isRateable;
        Integer updateCount;

        incident.reportId = getString(jArray, 0);
        geoHashString = getString(jArray, 1);
        // When index 1 is JSON null the setter is not called at all, so the incident keeps
        // whatever geohash it starts with.
        if (geoHashString != null) {
            incident.setGeoHashString(geoHashString);
        }
        lat = getDouble(jArray, 2);
        lon = getDouble(jArray, 3);
        // Either value is null when its slot holds JSON null; both are handed to the setter as
        // they are.
        incident.setCoordinates(lat, lon);
        incident.distance = getFloat(jArray, 4);
        verified = getIntBoolean(jArray, 5);
        // getIntBoolean returns false for JSON null and otherwise compares with 1, so verified is
        // never null here.
        incident.verified = Boolean.TRUE.equals(verified);
        incident.setType(getInteger(jArray, 6));
        incident.setCode(parserId);
        incident.codes = getStringList(jArray, 7);
        isRateable = getIntBoolean(jArray, 10);
        incident.rateable = isRateable;
        // A rateable incident is the one the details sheet offers to verify, with its count.
        incident.hidden = Boolean.TRUE.equals(isRateable);
        // A null count leaves updateCount null but gives priority 0; a count of 3 sets both to 3.
        updateCount = getInteger(jArray, 9);
        incident.updateCount = updateCount;
        incident.priority = updateCount == null ? 0 : updateCount;
        incident.accuracy = getFloat(jArray, 8);

        String road, street, description;
        // Localized arrays are shifted by one against the defaults: their index 0 is the language
        // code, so road, street and description sit at 1 to 3, while the defaults sit at 0 to 2.
        JSONArray locArray = findLocalizedArray(src);
        if (locArray != null) {
            road = getString(locArray, 1);
            street = getString(locArray, 2);
            description = getString(locArray, 3);

            // Fallback is per field: if the localized array has road "A2" but an empty street,
            // road stays "A2" and street comes from the default array.
            road = TextUtils.isEmpty(road) ? getString(def, 0) : road;
            street = TextUtils.isEmpty(street) ? getString(def, 1) : street;
            description = TextUtils.isEmpty(description) ? getString(def, 2) : description;
        } else {
            road = getString(def, 0);
            street = getString(def, 1);
            description = getString(def, 2);
        }

        // Unescaping happens after the fallback, so localized and default texts are decoded alike.
        incident.setRoad(unescapeHtml(road));
        incident.street = unescapeHtml(street);
        incident.description = unescapeHtml(description);

        // Index 11 is optional; a JSON null leaves incident.coordinates untouched.
        JSONArray coordinatesArray = getArray(jArray, 11);
        if (coordinatesArray != null) {
            List<LatLng> coordinates = new ArrayList<>();
            for (int i = 0, length = coordinatesArray.length(); i < length; i++) {
                JSONArray entry = coordinatesArray.getJSONArray(i);
                // Each entry must be a two-number array read as latitude then longitude; a
                // malformed entry throws and the whole incident is lost.
                coordinates.add(new LatLng(entry.getDouble(0), entry.getDouble(1)));
            }
            incident.coordinates = coordinates;
        }

        return incident;
    }
}
