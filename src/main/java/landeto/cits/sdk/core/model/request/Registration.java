/*
 * Produces DeviceRegistration request bodies through BaseDeviceRegister's shared builder,
 * differing from the metadata update only in the type string. The string overloads return null
 * when building failed. The session-only overload passes null for everything else, so the fallback
 * vehicle and device values are sent and userID, isPriority and the client credentials are left
 * out.
 */
package landeto.cits.sdk.core.model.request;

import org.json.JSONObject;

/**
 * Registration request required by the webserver to register the device.
 */
public class Registration extends BaseDeviceRegister {

    public static final String TYPE = "DeviceRegistration";
    private static final String TAG = Registration.class.getSimpleName();

    /**
     * Extracts String from registration.
     */
    public static String generateRegistrationStr(Vehicle vehicle, DeviceInfo deviceInfo,
                                                 String userID, String sessionID, String clientId,String clientSecret) {
        JSONObject deviceRegistration = generateRegistration(vehicle, deviceInfo, userID, sessionID, clientId, clientSecret);
        if (deviceRegistration != null) {
            return deviceRegistration.toString();
        }
        return null;
    }

    public static String generateRegistrationStr(String sessionId) {
        JSONObject deviceRegistration = generateRegistration(null, null, null, sessionId, null, null);
        if (deviceRegistration != null) {
            return deviceRegistration.toString();
        }
        return null;
    }

    /**
     * Generates DeviceRegistrationJson, which returns a JSONObject.
     */
    public static JSONObject generateRegistration(Vehicle vehicle, DeviceInfo deviceInfo,
                                                  String userID, String sessionID, String clientId,String clientSecret) {
        // Calls the inherited seven-argument builder; the six-argument name here is an overload,
        // so this is not recursion.
        return generateRegistration(TYPE, vehicle, deviceInfo, userID, sessionID, clientId, clientSecret);
    }
}
