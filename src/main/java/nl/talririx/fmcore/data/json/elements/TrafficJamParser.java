/*
 * Turns one traffic-jam row into a TrafficJam whose route comes from a WKT LINESTRING text at
 * index 7 of element 0. The route is parsed first, and a row that yields no valid point returns
 * null so that the caller can drop it. Otherwise the numeric fields, the trend, the geohashes and
 * the tags are read by index. Four texts are then chosen from the device-language array, with each
 * empty one falling back to element 1, and unescaped.
 */
package nl.talririx.fmcore.data.json.elements;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.data.model.reports.ChangeDirection;
import nl.talririx.fmcore.data.model.reports.TrafficJam;

import org.json.JSONArray;
import org.json.JSONException;

public final class TrafficJamParser extends JsonParserBase<TrafficJam> {
    /**
     * Passed to setCode on every jam this parser builds.
     */
    private final Integer parserId;

    public TrafficJamParser(Integer parserId) {
        this.parserId = parserId;
    }

    public final TrafficJam parse(JSONArray src) throws JSONException {

        // getJSONArray throws when either element is missing or null, so the row fails before any
        // field is read.
        JSONArray jArray = src.getJSONArray(0);
        JSONArray def = src.getJSONArray(1);

        String wkt = getString(jArray, 7);
        List<LatLng> points = new ArrayList<>();
        // Only text in the exact form "LINESTRING (...)" is parsed; any other geometry, or an
        // empty or null value, leaves points empty.
        if (!TextUtils.isEmpty(wkt)
                && wkt.startsWith("LINESTRING (")
                && wkt.endsWith(")")) {
            wkt = wkt.replace("LINESTRING (", "");
            // Every ")" is removed, not only the closing one.
            wkt = wkt.replace(")", "");
            for (String pointWithSpace : wkt.split(",")) {
                // Points are split on single spaces, so a double space yields an empty token, a
                // length other than 2, and the point is skipped.
                String[] latLngArray = pointWithSpace.trim().split(" ");
                if (latLngArray.length == 2) {
                    // WKT lists x before y, so the first number is the longitude; "LINESTRING (4.9
                    // 52.3, 4.8 52.4)" gives the points (52.3, 4.9) and (52.4, 4.8).
                    Double lng = parseDouble(latLngArray[0]);
                    Double lat = parseDouble(latLngArray[1]);
                    // A point with a number that does not parse is dropped and the remaining
                    // points are kept.
                    if (lat != null && lng != null) {
                        LatLng coordinate = new LatLng(lat, lng);
                        points.add(coordinate);
                    }
                }
            }
        }
        // Null means no usable route; JsonReportsParser skips null results.
        if (points.isEmpty()) {
            return null;
        } else {
            TrafficJam file = new TrafficJam();
            file.setCode(parserId);
            file.reportId = getString(jArray, 0);
            file.detail = getString(jArray, 1);
            // "+" means rising, "-" falling, anything else unchanged
            String trend = getString(jArray, 2);
            file.sortOrder = "+".equals(trend) ? ChangeDirection.ASCENDING
                    : "-".equals(trend) ? ChangeDirection.DESCENDING : ChangeDirection.SAME;
            // Index 7 held the route, so the fields resume at index 8 with the geohashes.
            file.count = getInteger(jArray, 3);
            file.lengthMeters = getInteger(jArray, 4);
            file.delayMinutes = getInteger(jArray, 5);
            file.speedKmh = getInteger(jArray, 6);
            file.points = points;
            file.setGeoHashes(getString(jArray, 8));
            file.tags = getStringList(jArray, 9);

            // The localized array's index 0 is the language code, so its four texts at 1 to 4 pair
            // with defaults at 0 to 3.
            String road, title, description, name;
            JSONArray locArray = findLocalizedArray(src);
            if (locArray != null) {
                road = getString(locArray, 1);
                title = getString(locArray, 2);
                description = getString(locArray, 3);
                name = getString(locArray, 4);

                road = TextUtils.isEmpty(road) ? getString(def, 0) : road;
                title = TextUtils.isEmpty(title) ? getString(def, 1) : title;
                description = TextUtils.isEmpty(description) ? getString(def, 2) : description;
                name = TextUtils.isEmpty(name) ? getString(def, 3) : name;
            } else {
                road = getString(def, 0);
                title = getString(def, 1);
                description = getString(def, 2);
                name = getString(def, 3);
            }

            file.setRoad(unescapeHtml(road));
            file.title = unescapeHtml(title);
            file.description = unescapeHtml(description);
            // The text read as name is stored in note.
            file.note = unescapeHtml(name);

            return file;
        }
    }

    /**
     * Returns null instead of throwing for text that is not a number, so one bad point does not
     * fail the row.
     */
    private static Double parseDouble(String value) {
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
