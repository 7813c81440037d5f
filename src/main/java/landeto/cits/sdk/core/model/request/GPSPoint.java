/*
 * Converts an Android Location into a "VehiclePosition" JSON message. Its nested gpsPoint holds
 * the coordinates, speed, send and fix timestamps, an accuracy figure and the heading. The
 * four-argument overloads call the six-argument builder with both timestamp offsets set to -1000.
 * The Str variants serialize the builder's result, or return null when building failed. Speed is
 * truncated to whole km/h, so 2.9 m/s (10.44 km/h) is sent as 10.
 */
package landeto.cits.sdk.core.model.request;

import android.location.Location;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GPSPoint object required by the webserver to send the server the current location.
 */
public class GPSPoint {

    public static final String TYPE = "GPSPoint";

    //inner GPS point object
    public int speed;
    public float latitude;
    public float longitude;
    public long receivedDateTimeUnixMS;
    public long dateTimeUnixMS;
    public String type;
    public int vehicleType;
    public String vehicleID;
    public boolean qbenchEnabled;
    public int engineState;
    public int hdop;
    public float version;
    public float heading;
    public float providerID;

    public static String generateGPSPositionStr(Location location, String vehicleId, int heading, long providerId) {
        JSONObject gpsPosition = generateGPSPosition(location, vehicleId, heading, providerId);
        if (gpsPosition != null) {
            return gpsPosition.toString();
        }
        return null;
    }

    public static String generateGPSPositionStr(Location location, String vehicleId, int heading, long offset, long offsetReceived, long providerId) {
        JSONObject gpsPosition = generateGPSPosition(location, vehicleId, heading, offset, offsetReceived, providerId);
        if (gpsPosition != null) {
            return gpsPosition.toString();
        }
        return null;
    }

    public static JSONObject generateGPSPosition(Location location, String vehicleId, int heading, long providerId) {
        // With both offsets at -1000, a fix taken at 5000 ms and sent when the clock reads 6000 ms
        // yields receivedDateTimeUnixMs 4000 and dateTimeUnixMs 5000.
        return generateGPSPosition(location, vehicleId, heading, -1000l, -1000l, providerId);
    }

    /**
     * location must not be null. Only JSONException is caught.
     */
    public static JSONObject generateGPSPosition(Location location, String vehicleId, int heading, long offset, long offsetReceived, long providerId) {
        JSONObject jsonWrapper = new JSONObject();
        JSONObject gpsPointJson = new JSONObject();
        try {
            //the wrapper is sent as a "VehiclePosition"
            jsonWrapper.put("type", "VehiclePosition");

            //start adding the items that are available
            gpsPointJson.put("latitude", location.getLatitude());
            // A NaN or infinite coordinate makes put throw JSONException, so the method returns
            // null.
            gpsPointJson.put("longitude", location.getLongitude());

            //speed converted from m/s to km/h
            gpsPointJson.put("speed", (int) (location.getSpeed() * 3.6));

            // dateTimeUnixMs is the send time (device clock plus offset). receivedDateTimeUnixMs
            // two lines below is the fix time from the Location plus offsetReceived, so the two
            // offsets shift separate clocks.
            gpsPointJson.put("dateTimeUnixMs", System.currentTimeMillis() + offset);
            gpsPointJson.put("vehicleId", vehicleId);
            gpsPointJson.put("receivedDateTimeUnixMs", location.getTime() + offsetReceived);
            gpsPointJson.put("providerId", providerId);

            //version is always 1
            gpsPointJson.put("version", 1);

            //vehicle type, gbench and engine state default to 0
            gpsPointJson.put("vehicleType", 0);

            gpsPointJson.put("gbenchEnabled", 0);

            gpsPointJson.put("engineState", 0);

            //set horizontal dilution of precision
            if (location.hasAccuracy()) {
                // Accuracy in metres is divided by 5 and truncated. For example, 12 m gives 2.4,
                // sent as 2, and any accuracy under 5 m gives 0.
                gpsPointJson.put("hdop", ((int) (location.getAccuracy() / 5)));
            } else {
                gpsPointJson.put("hdop", 1);
            }
            gpsPointJson.put("heading", heading);

            jsonWrapper.put("gpsPoint", gpsPointJson);

            // The vehicle ID appears both inside gpsPoint and as the wrapper's id.
            jsonWrapper.put("id", vehicleId);

            return jsonWrapper;

        } catch (JSONException e) {
            Log.e(TYPE, "Error", e);
            return null;
        }
    }
}
