/*
 * Reads geo-style data from an Intent's URI: the coordinate part is everything before any '?',
 * split on commas, and the query value is the text after its first '='. hasCoordinates rejects
 * fewer than two parts or an exact "0" in either of the first two, and parseLocation turns parts
 * into a Location, logging the error and returning null when parsing fails.
 */
package nl.talririx.intent;

import android.content.Intent;
import android.location.Location;

import nl.talririx.logging.ReportLogger;

public final class IntentParser {
    public static String getQueryValue(Intent intent) {
        String query = intent.getData().getQuery();
        if (query == null) {
            return "";
        }
        // With no '=' in the query, indexOf gives -1, so the whole query is returned.
        return query.substring(query.indexOf('=') + 1);
    }

    public static String[] getCoordinates(Intent intent) {
        String coordinatePart;
        String data = intent.getData().getSchemeSpecificPart();
        if (data.contains("?")) {
            coordinatePart = data.substring(0, data.indexOf('?'));
        } else {
            coordinatePart = data;
        }
        return coordinatePart.split(",");
    }

    public static Boolean hasCoordinates(Intent intent) {
        String[] parts = getCoordinates(intent);
        if (parts.length <= 1) {
            return false;
        }
        if (parts[0].equals("0") || parts[1].equals("0")) {
            return false;
        }
        return true;
    }

    public static Location parseLocation(String[] coordinates) {
        try {
            Location location = new Location("");
            // Index 0 is latitude and index 1 longitude, so "52.1,4.3" gives latitude 52.1 and
            // longitude 4.3.
            location.setLongitude(Double.parseDouble(coordinates[1]));
            location.setLatitude(Double.parseDouble(coordinates[0]));
            return location;
        } catch (Exception e) {
            String error = String.valueOf(e);
            ReportLogger.getLogger().error("Geo intent obtained, but no location could be parsed: ".concat(error));
            return null;
        }
    }
}
