/*
 * Turns a possibly gzipped JSON document of average speed checks into lists of AvgSpeedCheck
 * grouped by country id. parseTrajectories looks up each known country by its code as a top-level
 * key and builds one AvgSpeedCheck per array element from its short keys, using the static helpers
 * for nested arrays and typed fields. The helpers return null or skip an element when a value is
 * missing or malformed, so one bad field does not drop a whole check. A malformed country array or
 * element, however, makes the whole call return an empty map.
 */
package nl.talririx.fmcore.data.trajectory;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.RouteSegment;
import nl.talririx.fmcore.data.json.JsonObjectReader;
import nl.talririx.fmcore.data.json.StreamParser;
import nl.talririx.fmcore.network.WebserviceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrajectoryParser implements StreamParser {

    @Override
    public final Object parse(InputStream output) {
        // Same result as parseTrajectories, exposed through the StreamParser interface.
        return parseTrajectories(output);
    }

    public final Map<Integer, List<AvgSpeedCheck>> parseTrajectories(InputStream inputStream) {


        // Make sure we're unzipped
        InputStream unzipped = WebserviceClient.gunzip(inputStream, getClass().getSimpleName());

        // A null stream from gunzip, an unreadable JSON object or a JSONException all end in an
        // empty map rather than null, so callers can test the size.
        if (unzipped != null) {

            // Read json object
            JSONObject jsonObject = new JsonObjectReader().readJson(unzipped);

            if (jsonObject != null) {
                try {
                    Map<Integer, List<AvgSpeedCheck>> map = new HashMap<>();

                    // Countries whose key is missing or JSON null get no map entry at all, not an
                    // empty list.
                    for (Integer country : Countries.getAllCountryIds()) {

                        if (!jsonObject.has(Countries.getCode(country)) || jsonObject.isNull(Countries.getCode(country))) {
                            continue; // no checks found for country.
                        }


                        // getJSONArray and getJSONObject throw if the value has another type, and
                        // that JSONException discards every country parsed so far.
                        JSONArray countryTrajectories = jsonObject.getJSONArray(Countries.getCode(country));
                        List<AvgSpeedCheck> trajectories = new ArrayList<>();

                        for (int i = 0; i < countryTrajectories.length(); i++) {

                            JSONObject traject = countryTrajectories.getJSONObject(i);
                            AvgSpeedCheck trajectory = new AvgSpeedCheck();

                            trajectory.reportId = getString(traject, "i");
                            trajectory.setRoad(getString(traject, "w"));
                            trajectory.description = getString(traject, "r");
                            trajectory.lengthInMeters = getFloat(traject, "l");

                            trajectory.daySpeed = getInteger(traject, "m");
                            trajectory.nightSpeed = getInteger(traject, "n");

                            // A missing c, g or s array gives an empty list, because the list
                            // helpers treat a null array as empty.
                            trajectory.points = parseGpsPath(getJsonArray(traject, "c"));

                            trajectory.geoHashes = parseGeohashes(getJsonArray(traject, "g"));

                            trajectory.segments = parseSegments(getJsonArray(traject, "s"));

                            trajectory.setCode(country);
                            trajectory.note = getString(traject, "b");

                            // Boolean.valueOf gives true only for the text true in any letter
                            // case; a missing avg key gives null and so false.
                            trajectory.enabled = Boolean.valueOf(getString(traject, "avg"));

                            trajectories.add(trajectory);

                        }

                        map.put(country, trajectories);
                    }

                    return map;
                } catch (JSONException jsonEx) {
                    new StringBuilder("Exception parsing trajectcontroles: ").append(jsonEx);
                }
            }
        }
        return new HashMap<>();
    }


    /**
     * An entry that getString can't read is skipped and the remaining entries are kept.
     */
    private static List<GeoHash> parseGeohashes(JSONArray jsonArray) {
        List<GeoHash> geoHashes = new ArrayList<>();

        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            try {
                geoHashes.add(GeoHash.fromString(jsonArray.getString(i)));
            } catch (JSONException jex) {
                new StringBuilder("Error getting geohashes value for avgSpeedCheck, ").append(jex.toString());
            }
        }

        return geoHashes;
    }


    private static List<RouteSegment> parseSegments(JSONArray segments) {
        List<RouteSegment> parsedSegments = new ArrayList<>();

        if (segments != null) {
            for (int i = 0; i < segments.length(); i++) {
                try {
                    // A segment that isn't an object or lacks a c array throws here and is skipped
                    // whole.
                    JSONObject segment = segments.getJSONObject(i);
                    List<LatLng> polyline = parseGpsPath(segment.getJSONArray("c"));
                    Integer named = getInteger(segment, "m");
                    Integer unnamed = getInteger(segment, "n");

                    // The segment keeps its index in the source array, so a skipped segment leaves
                    // a gap; e.g. if element 1 fails, the list holds indexes 0 and 2.
                    parsedSegments.add(new RouteSegment(i, polyline, named, unnamed));
                } catch (JSONException jsonEx) {
                    new StringBuilder("Exception getting segment: ").append(jsonEx);
                }
            }
        }

        return parsedSegments;
    }


    // Coordinates are stored as [longitude, latitude] pairs
    private static List<LatLng> parseGpsPath(JSONArray jsonArray) {
        List<LatLng> gpsPath = new ArrayList<>();

        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            try {
                JSONArray coords = jsonArray.getJSONArray(i);
                // e.g. [5.0, 51.0] becomes LatLng(51.0, 5.0).
                gpsPath.add(new LatLng(coords.getDouble(1), coords.getDouble(0)));
            } catch (JSONException jex) {
                new StringBuilder("Error getting gps path for avgSpeedCheck, ").append(jex.toString());
            }
        }

        return gpsPath;
    }


    /**
     * A missing key and a non-array value both give null, which the list helpers treat as an empty
     * array.
     */
    private static JSONArray getJsonArray(JSONObject jsonObject, String name) {

        if (jsonObject.has(name)) {
            try {
                return jsonObject.getJSONArray(name);
            } catch (JSONException jex) {
                new StringBuilder("Error getting json array value for avgSpeedCheck, ").append(jex.toString());
            }
        }

        return null;
    }


    private static Float getFloat(JSONObject jsonObject, String name) {

        if (jsonObject.has(name)) {
            try {
                // Reading through getString lets a JSON number and a numeric string both parse,
                // e.g. 1250 or "1250" gives 1250.0; any failure, including a non-numeric string,
                // gives null.
                return Float.valueOf(jsonObject.getString(name));
            } catch (Exception ex) {
                new StringBuilder("Error getting float value for avgSpeedCheck, ").append(ex.toString());
            }
        }

        return null;
    }


    private static Integer getInteger(JSONObject jsonObject, String name) {

        if (jsonObject.has(name)) {
            try {
                // getInt also converts a numeric string; a value that can't be converted gives
                // null.
                return jsonObject.getInt(name);
            } catch (JSONException jex) {
                new StringBuilder("Error getting integer value for avgSpeedCheck, ").append(jex.toString());
            }
        }

        return null;
    }


    private static String getString(JSONObject jsonObject, String name) {

        // A missing key gives null, which the callers store as is.
        if (jsonObject.has(name)) {
            try {
                return jsonObject.getString(name);
            } catch (JSONException jex) {
                new StringBuilder("Error getting string value for avgSpeedCheck, ").append(jex.toString());
            }
        }

        return null;
    }
}
