package landeto.cits.sdk.core.model.request;

/**
 * Metrics request required by the webserver to send the server device metrics data.
 */
public class Metrics {
    /**
     * TYPE names the device metrics message. The fields are public and not validated.
     */
    public static final String TYPE = "DeviceMetrics";
    public String vehicleId;
    public int batteryLevel;
    public boolean isCharging;
    public String operator;
    public int gmsStrength;
}
