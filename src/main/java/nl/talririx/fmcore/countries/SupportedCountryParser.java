package nl.talririx.fmcore.countries;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.json.JsonArrayReader;
import nl.talririx.fmcore.data.json.StreamParser;
import nl.talririx.fmcore.models.data.country.SupportedCountry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the generic stream parser; the Object it returns is always the List built by
 * parseCountries.
 */
public final class SupportedCountryParser implements StreamParser {

    @Override
    public final Object parse(InputStream inputStream) {
        return parseCountries(inputStream);
    }

    /**
     * This function will parse a list of countries from an input stream. Entries that
     * cannot be parsed are skipped.
     *
     * @param inputStream The input stream.
     * @return The list of supported countries.
     */
    public static List<SupportedCountry> parseCountries(InputStream inputStream) {
        // Entries are added in array order, so the result keeps the order of the JSON array.
        List<SupportedCountry> countries = new ArrayList<>();
        new JsonArrayReader();
        // Reading the array is outside the per-entry try, so a failure here reaches the caller
        // instead of skipping anything.
        JSONArray arr = JsonArrayReader.readArray(inputStream);
        for (int i = 0; i < arr.length(); i++) {
            // Any exception inside one entry, such as a missing key, a wrong type or a geohash
            // that will not parse, drops only that entry; the remaining entries are still read.
            try {
                JSONObject obj = arr.getJSONObject(i);
                SupportedCountry country = new SupportedCountry();
                country.countryCode = obj.getString("country_code");
                country.geoHashes = parseGeohashes(obj.getJSONArray("geohashes"));
                country.bottomLeft = parseLatLng(obj.getJSONArray("bottom_left"));
                country.topRight = parseLatLng(obj.getJSONArray("top_right"));
                country.neighboringCountries = parseStringSet(obj.getJSONArray("neighboring_countries"));
                countries.add(country);
            } catch (Exception e) {
                new StringBuilder("Exception obtaining supported country json object: ").append(e);
            }
        }
        return countries;
    }

    /**
     * Parse a set of strings from a json array.
     *
     * @param arr The json array holding the strings.
     * @return The set of strings.
     * @throws JSONException
     */
    private static Set<String> parseStringSet(JSONArray arr) throws JSONException {
        // Duplicate strings collapse into one, and the array order is not kept.
        Set<String> set = new HashSet<>();
        for (int i = 0; i < arr.length(); i++) {
            set.add(arr.getString(i));
        }
        return set;
    }

    /**
     * Parse a set of Geohashes from a json array.
     *
     * @param arr The json array holding the geohashes.
     * @return The set of geohashes.
     * @throws JSONException
     */
    private static Set<GeoHash> parseGeohashes(JSONArray arr) throws JSONException {
        Set<GeoHash> set = new HashSet<>();
        for (int i = 0; i < arr.length(); i++) {
            // One unparsable geohash throws out of this loop, which drops the whole country in the
            // caller.
            set.add(GeoHash.fromString(arr.getString(i)));
        }
        return set;
    }

    /**
     * Parse a LatLng instance from a json array with two elements.
     *
     * @param arr The array.
     * @return The resulting LatLng instance.
     * @throws JSONException
     */
    private static LatLng parseLatLng(JSONArray arr) throws JSONException {
        // Index 0 is latitude and 1 is longitude, so [52.1, 5.1] gives LatLng(52.1, 5.1). Extra
        // elements are ignored, and fewer than two throw JSONException.
        double latitude = arr.getDouble(0);
        double longitude = arr.getDouble(1);
        return new LatLng(latitude, longitude);
    }
}
