/*
 * Turns one speed-trap row into a SpeedTrap or SpeedTrapHmp, choosing the layout from the profile
 * id given at construction rather than from a call argument. Compared with SpeedTrapParser, both
 * layouts here read a province before the note, which moves the note and the hmp confirmed flag
 * one index further along. No geohash is computed, plain rows get no setCode call, and hmp rows
 * neither read float coordinates nor set hmpSpeed. The text step is the same: device-language
 * array first, element 1 for any empty field, then HTML unescaping.
 */
package nl.talririx.fmcore.data.json.elements;

import android.text.TextUtils;

import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;

import org.json.JSONArray;
import org.json.JSONException;

public final class SpeedTrapVersionParser extends JsonParserBase<SpeedTrap> {

    /**
     * Read on every parse to pick the layout.
     */
    private final Integer profileId;

    public SpeedTrapVersionParser(Integer profileId) {
        this.profileId = profileId;
    }

    public final SpeedTrap parse(JSONArray src) throws JSONException {
        JSONArray jArray = getArray(src, 0);
        JSONArray def = getArray(src, 1);

        // A profile id of 0 selects the hmp layout; any other value selects the plain one.
        if (profileId.equals(0)) { // hmp
            SpeedTrapHmp file = new SpeedTrapHmp();
            file.reportId = getString(jArray, 0);
            // A JSON null measured speed is stored as 0f.
            file.setMeasuredSpeed(getFloatOrDefault(jArray, 1, 0f));
            file.setCoordinates(getDouble(jArray, 2), getDouble(jArray, 3));
            file.count = getInteger(jArray, 4);
            file.setSource(getInteger(jArray, 5));
            file.speedLimit = getInteger(jArray, 6);
            file.country = getString(jArray, 7);
            // Province sits at 8, so note is at 9 and confirmed at 10.
            file.province = getString(jArray, 8);
            file.note = getString(jArray, 9);
            file.confirmed = getIntBoolean(jArray, 10);

            String streetWithOrientation, road2, speed;
            JSONArray locArray = findLocalizedArray(src);
            // The localized array's index 0 is the language code, so its texts at 1 to 3 pair with
            // defaults at 0 to 2.
            if (locArray != null) {
                streetWithOrientation = getString(locArray, 1);
                road2 = getString(locArray, 2);
                speed = getString(locArray, 3);

                streetWithOrientation = TextUtils.isEmpty(streetWithOrientation) ? getString(def, 0) : streetWithOrientation;
                road2 = TextUtils.isEmpty(road2) ? getString(def, 1) : road2;
                speed = TextUtils.isEmpty(speed) ? getString(def, 2) : speed;
            } else {
                streetWithOrientation = getString(def, 0);
                road2 = getString(def, 1);
                speed = getString(def, 2);
            }

            file.setRoad(unescapeHtml(streetWithOrientation));
            file.road2 = unescapeHtml(road2);
            file.speed = unescapeHtml(speed);
            return file;
        } else {
            // Plain layout: id, double coordinates at 1 and 2, float copies at 3 and 4, then
            // count, limit, country, province and note at 5 to 9.
            SpeedTrap file = new SpeedTrap();
            file.reportId = getString(jArray, 0);
            file.setCoordinates(getDouble(jArray, 1), getDouble(jArray, 2));
            file.latitude = getFloat(jArray, 3);
            file.longitude = getFloat(jArray, 4);
            file.count = getInteger(jArray, 5);
            file.speedLimit = getInteger(jArray, 6);
            file.country = getString(jArray, 7);
            file.province = getString(jArray, 8);
            file.note = getString(jArray, 9);

            String streetWithOrientation, road2, speed;
            JSONArray locArray = findLocalizedArray(src);
            if (locArray != null) {
                streetWithOrientation = getString(locArray, 1);
                road2 = getString(locArray, 2);
                speed = getString(locArray, 3);

                // Each empty localized text falls back to the default one index lower, the same
                // result as the hmp branch.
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
