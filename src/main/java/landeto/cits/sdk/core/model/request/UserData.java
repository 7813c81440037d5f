/*
 * Holds the values a registration needs: the vehicle, device info, session and user IDs, and
 * optional client credentials. Each constructor sets a subset of these and leaves the rest null.
 * No setters exist, so the fields change only in constructors, and the getters return the stored
 * references unchanged.
 */
package landeto.cits.sdk.core.model.request;

/**
 * UserData object created when user registers itself in the SDK
 * (is used for vehicle, device info, sessionID and userID).
 */
public class UserData {

    private Vehicle vehicle;
    private DeviceInfo deviceInfo;
    private String sessionID;
    private String userID;
    private String clientId;
    private String clientSecret;


    public UserData(Vehicle vehicle, DeviceInfo deviceInfo) {
        this.vehicle = vehicle;
        this.deviceInfo = deviceInfo;
    }

    public UserData(Vehicle vehicle, DeviceInfo deviceInfo, String userID) {
        this.vehicle = vehicle;
        this.deviceInfo = deviceInfo;
        this.userID = userID;
    }

    /**
     * Argument order here is sessionID then userID, whereas the three-argument constructor takes
     * userID alone as its third argument.
     */
    public UserData(Vehicle vehicle, DeviceInfo deviceInfo, String sessionID, String userID) {
        this.vehicle = vehicle;
        this.deviceInfo = deviceInfo;
        this.sessionID = sessionID;
        this.userID = userID;
    }

    /**
     * Only this constructor sets clientId and clientSecret; with any other constructor, both
     * getters return null.
     */
    public UserData(Vehicle vehicle, DeviceInfo deviceInfo, String sessionID, String userID, String clientId, String clientSecret) {
        this.vehicle = vehicle;
        this.deviceInfo = deviceInfo;
        this.sessionID = sessionID;
        this.userID = userID;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
