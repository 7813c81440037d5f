/*
 * Holds the OS and device type strings that generateRegistration copies into its "deviceInfo" JSON
 * object.
 */
package landeto.cits.sdk.core.model.request;

/**
 * DeviceInfo object
 */
public class DeviceInfo {
    public String deviceOS;
    public String deviceType;

    public DeviceInfo(String deviceOS, String deviceType) {
        this.deviceOS = deviceOS;
        this.deviceType = deviceType;
    }
}
