/*
 * Produces DeviceMetadataUpdate request bodies by passing this class's type string to the shared
 * builder in BaseDeviceRegister. The Str overloads serialize that object, or pass a null result
 * straight through. The session-only overload sends the fallback vehicle and device values and no
 * user or client fields.
 */
package landeto.cits.sdk.core.model.request;

import org.json.JSONObject;

/**
 * DeviceMetadataUpdate request required by the webserver to send the server the device information.
 */
public class DeviceMetadataUpdate extends BaseDeviceRegister {

    public static final String TYPE = "DeviceMetadataUpdate";

    /**
     * Extracts String from the metadata update.
     */
    public static String generateDeviceMetadataUpdateStr(Vehicle vehicle, DeviceInfo deviceInfo,
                                                         String userID, String sessionID, String clientId, String clientSecret) {
        JSONObject deviceMetadataUpdate = generateDeviceMetadataUpdate(vehicle, deviceInfo, userID, sessionID, clientId, clientSecret);

        return deviceMetadataUpdate != null ? deviceMetadataUpdate.toString() : null;
    }

    /**
     * Same as calling the full overload with every argument except sessionID set to null.
     */
    public static String generateDeviceMetadataUpdateStr(String sessionId) {
        JSONObject deviceMetadataUpdate = generateDeviceMetadataUpdate(null, null, null, sessionId, null, null);

        return deviceMetadataUpdate != null ? deviceMetadataUpdate.toString() : null;
    }

    /**
     * Generates DeviceMetadataUpdateJson, which returns a JSONObject.
     */
    public static JSONObject generateDeviceMetadataUpdate(Vehicle vehicle, DeviceInfo deviceInfo,
                                                          String userID, String sessionID, String clientId, String clientSecret) {
        // Only the type differs from Registration's output; the field layout is identical.
        return generateRegistration(TYPE, vehicle, deviceInfo, userID, sessionID, clientId, clientSecret);
    }
}
