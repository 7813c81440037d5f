/*
 * Turns one speed-trap row into a SpeedTrap, or into a SpeedTrapHmp when the caller asks for that
 * layout. The two layouts put the same kinds of data at different indexes of element 0, and the
 * hmp layout adds a measured speed, a source and a confirmed flag. In both layouts a geohash of
 * precision 5 is computed only when setCoordinates has produced a location. Both layouts then take
 * their three texts from the device-language array, with each empty one falling back to element 1,
 * and unescape them.
 */
package nl.talririx.fmcore.data.json.elements;

import android.text.TextUtils;

import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;

import org.json.JSONArray;
import org.json.JSONException;

public final class SpeedTrapParser extends JsonParserBase<SpeedTrap> {
    /**
     * Stored in hmpSpeed for hmp rows but passed to setCode for plain rows.
     */
    private final Integer profileId;

    public SpeedTrapParser(Integer profileId) {
        this.profileId = profileId;
    }

    /**
     * hmpSpeed picks the column layout; the row itself carries no marker telling the two apart.
     */
    public final SpeedTrap parse(JSONArray src, boolean hmpSpeed) throws JSONException {
        JSONArray jArray = getArray(src, 0);
        JSONArray def = getArray(src, 1);

        if (hmpSpeed) {
            SpeedTrapHmp file = new SpeedTrapHmp();
            file.reportId = getString(jArray, 0);
            // A JSON null measured speed becomes 0f rather than null.
            file.setMeasuredSpeed(getFloatOrDefault(jArray, 1, 0f));
            file.setCoordinates(getDouble(jArray, 2), getDouble(jArray, 3));
            // getLocation is checked because setCoordinates may leave no location, for example
            // when a coordinate slot is JSON null.
            if (file.getLocation() != null) {
                int precision = 5;
                file.setGeoHash(GeoHash.fromCoordinates(file.getLocation().getLatitude(), file.getLocation().getLongitude(), precision));
            }
            // From here on the hmp layout is one index further along than the plain one: count is
            // at 4 here and at 5 in the plain layout, and the floats at 10 and 11 correspond to 3
            // and 4 there.
            file.count = getInteger(jArray, 4);
            file.setSource(getInteger(jArray, 5));
            file.speedLimit = getInteger(jArray, 6);
            file.country = getString(jArray, 7);
            file.note = getString(jArray, 8);
            file.confirmed = getIntBoolean(jArray, 9);
            file.latitude = getFloat(jArray, 10);
            file.longitude = getFloat(jArray, 11);
            file.hmpSpeed = profileId;

            String streetWithOrientation, road2, speed;
            // The localized array is 1-based against the defaults: its index 0 is the language
            // code, so street, second road and speed text sit at 1 to 3, with defaults at 0 to 2.
            JSONArray locArray = findLocalizedArray(src);
            if (locArray != null) {
                streetWithOrientation = getString(locArray, 1);
                road2 = getString(locArray, 2);
                speed = getString(locArray, 3);

                streetWithOrientation = TextUtils.isEmpty(streetWithOrientation)
                        ? getString(def, 0) : streetWithOrientation;
                road2 = TextUtils.isEmpty(road2) ? getString(def, 1) : road2;
                speed = TextUtils.isEmpty(speed) ? getString(def, 2) : speed;
            } else {
                streetWithOrientation = getString(def, 0);
                road2 = getString(def, 1);
                speed = getString(def, 2);
            }

            // Unescaping follows the fallback, so a default text is decoded the same way as a
            // localized one.
            file.setRoad(unescapeHtml(streetWithOrientation));
            file.road2 = unescapeHtml(road2);
            file.speed = unescapeHtml(speed);

            return file;
        } else {
            // Plain layout: id at 0, double coordinates at 1 and 2, float copies at 3 and 4, then
            // count, limit, country and note at 5 to 8.
            SpeedTrap file = new SpeedTrap();

            file.reportId = getString(jArray, 0);
            file.setCoordinates(getDouble(jArray, 1), getDouble(jArray, 2));
            if (file.getLocation() != null) {
                int precision = 5;
                file.setGeoHash(GeoHash.fromCoordinates(file.getLocation().getLatitude(), file.getLocation().getLongitude(), precision));
            }
            file.latitude = getFloat(jArray, 3);
            file.longitude = getFloat(jArray, 4);
            file.count = getInteger(jArray, 5);
            file.speedLimit = getInteger(jArray, 6);
            file.country = getString(jArray, 7);
            file.note = getString(jArray, 8);
            file.setCode(profileId);

            String streetWithOrientation, road2, speed;
            JSONArray locArray = findLocalizedArray(src);
            if (locArray != null) {
                streetWithOrientation = getString(locArray, 1);
                road2 = getString(locArray, 2);
                speed = getString(locArray, 3);

                // The fallback is inlined here, but each empty localized text still takes the
                // default at one index lower, as in the hmp branch.
                file.setRoad(unescapeHtml(TextUtils.isEmpty(streetWithOrientation)
                        ? getString(def, 0)
                        : streetWithOrientation));
                file.road2 = unescapeHtml(TextUtils.isEmpty(road2)
                        ? getString(def, 1)
                        : road2);
                file.speed = unescapeHtml(TextUtils.isEmpty(speed)
                        ? getString(def, 2)
                        : speed);
            } else {
                file.setRoad(unescapeHtml(getString(def, 0)));
                file.road2 = unescapeHtml(getString(def, 1));
                file.speed = unescapeHtml(getString(def, 2));
            }
            return file;
        }
    }
}
