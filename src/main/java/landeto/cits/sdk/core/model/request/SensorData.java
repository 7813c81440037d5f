package landeto.cits.sdk.core.model.request;

import android.util.Log;

import landeto.cits.sdk.core.utils.Constants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SensorData which is created when sampling motion data samples by the SDK.
 */
public class SensorData {

    private static final String TAG = SensorData.class.getSimpleName();

    /**
     * Either array may be null. The entry then leaves out that sensor.
     */
    public float[] accelerometerData;
    public float[] gyroscopeData;
    public long timestamp;

    /**
     * Leaves timestamp at 0, so this sample's timeOffsetMs becomes minus initialTimestamp.
     */
    public SensorData(float[] accelerometerData, float[] gyroscopeData) {
        this.accelerometerData = accelerometerData;
        this.gyroscopeData = gyroscopeData;
    }

    public SensorData(float[] accelerometerData, float[] gyroscopeData, long timestamp) {
        this.accelerometerData = accelerometerData;
        this.gyroscopeData = gyroscopeData;
        this.timestamp = timestamp;
    }

    /**
     * Extracts String from sensorData.
     */
    public static String generateSensorString(List<SensorData> sensorData, String sID, long initialTimestamp) {
        JSONObject sensorDataJson = generateSensorJson(sensorData, sID, initialTimestamp);

        return sensorDataJson != null ? sensorDataJson.toString() : null;
    }

    /**
     * Generates SensorDataJson, which returns a JSONObject.
     */
    public static JSONObject generateSensorJson(List<SensorData> sensorData, String sID, long initialTimestamp) {

        // sensorData must not be null. Only JSONException is caught here.
        try {
            //create global object to be returned
            JSONObject sensorDataJson = new JSONObject();

            //assign "motionSensorData" as type
            sensorDataJson.put("type", "motionSensorData");
            sensorDataJson.put("sessionID", sID);

            //add initialDateTimeUnixMS time, the reference for all data point offsets
            sensorDataJson.put("initialDateTimeUnixMS", initialTimestamp);

            //wrapping all data points
            JSONArray dataPointsWrapper = new JSONArray();

            // Offsets are relative to initialTimestamp. A sample at 1,250 ms with an initial 1,000
            // ms gets timeOffsetMs 250, and earlier samples go negative.
            for (SensorData data : sensorData) {
                dataPointsWrapper.put(generateSingleSensorEntry(data, initialTimestamp));
            }

            //add wrapped data points to global json object
            sensorDataJson.put("data", dataPointsWrapper);
            return sensorDataJson;
        } catch (JSONException e) {
            Log.e(TAG, "Error", e);
            return null;
        }
    }

    /**
     * Generates an independent sensor timestamp (concatenation of one accelerometer and one gyroscope
     * data point).
     */
    private static JSONObject generateSingleSensorEntry(SensorData data, long initialTimestamp) {
        JSONObject gBenchJson;

        // Returns null instead of a partial entry if a put fails, for example on a NaN or infinite
        // sensor value.
        try {
            //GBenchEntry Object
            gBenchJson = new JSONObject();

            //convert timestamp to offset which is the measured delta span from initial data point timestamp
            gBenchJson.put("timeOffsetMs", data.timestamp - initialTimestamp);

            //add accelerometer data to that timestamp when sensor not null
            if (data.accelerometerData != null) {
                // Each value is keyed by the axis name at the same index in COORDINATES, so the
                // array must not be longer than COORDINATES.
                JSONObject accelerometerJson = new JSONObject();
                for (int i = 0; i < data.accelerometerData.length; i++) {
                    accelerometerJson.put(Constants.MotionSensor.COORDINATES[i], data.accelerometerData[i]);
                }
                gBenchJson.put("accelerometer", accelerometerJson);
            }

            //add gyro data to that timestamp when sensor not null
            if (data.gyroscopeData != null) {
                // Same axis-keying rule as the accelerometer. A null array leaves out the
                // "gyroscope" key.
                JSONObject gyroJson = new JSONObject();
                for (int i = 0; i < data.gyroscopeData.length; i++) {
                    gyroJson.put(Constants.MotionSensor.COORDINATES[i], data.gyroscopeData[i]);
                }
                gBenchJson.put("gyroscope", gyroJson);
            }

            return gBenchJson;
        } catch (JSONException e) {
            Log.e(TAG, "Error", e);
            return null;
        }
    }
}
