/*
 * Builds the shared JSON body for the device registration and metadata update requests. A subclass
 * passes its request type, and generateRegistration fills in the vehicle, device, session, user
 * and client fields. A missing vehicle or device object is replaced by fixed fallback values, so
 * the nested vehicleInfo and deviceInfo objects are never absent. Any exception while building is
 * logged and returned as null, which the callers check before serializing.
 */
package landeto.cits.sdk.core.model.request;

import android.util.Log;

import org.json.JSONObject;

/**
 * Class created to abstract the repeating functionality in Registration and
 * DeviceMetadataUpdate classes.
 */
public abstract class BaseDeviceRegister {

    private static final String TAG = BaseDeviceRegister.class.getSimpleName();

    protected static JSONObject generateRegistration(String type, Vehicle vehicle, DeviceInfo deviceInfo, String userID, String sessionID, String clientId, String clientSecret) {
        JSONObject registration = new JSONObject();
        JSONObject vehicleInfo = new JSONObject();
        JSONObject deviceInfoJSON = new JSONObject();

        try {
            //assign the given request type
            registration.put("type", type);

            //assign default values so fields are not "null"
            if (vehicle == null) {
                vehicleInfo.put("vehicleType", "Car");
                vehicleInfo.put("vehicleSubType", "");
                vehicleInfo.put("vehicleWeight", 1234);
                vehicleInfo.put("vehicleWidth", 2);
                vehicleInfo.put("vehicleLength", 2.11);
                vehicleInfo.put("vehicleHeight", 1.55);
            } else {
                vehicleInfo.put("vehicleType", vehicle.vehicleType);
                vehicleInfo.put("vehicleSubType", vehicle.vehicleSubType);
                vehicleInfo.put("vehicleWeight", vehicle.vehicleWeight);
                vehicleInfo.put("vehicleWidth", vehicle.vehicleWidth);
                vehicleInfo.put("vehicleLength", vehicle.vehicleLength);
                vehicleInfo.put("vehicleHeight", vehicle.vehicleHeight);
            }

            if (deviceInfo == null) {
                deviceInfoJSON.put("deviceOS", "Android");
                deviceInfoJSON.put("deviceType", "testDevice");
            } else {
                deviceInfoJSON.put("deviceOS", deviceInfo.deviceOS);
                deviceInfoJSON.put("deviceType", deviceInfo.deviceType);
            }

            //assign registration fields to the json
            registration.put("vehicleInfo", vehicleInfo);
            registration.put("deviceInfo", deviceInfoJSON);
            // org.json removes the key when the value is null, so a null sessionID gives a body
            // without sessionID rather than a JSON null.
            registration.put("sessionID", sessionID);

            if (userID != null) {
                registration.put("userID", userID);
            }

            // Both credentials must be non-null. With only one of them, neither is sent and
            // isPriority is left out entirely rather than set to false.
            if (clientId != null && clientSecret != null) {
                registration.put("isPriority", true);
                registration.put("clientId", clientId);
                registration.put("clientSecret", clientSecret);
            }

            return registration;

        } catch (Exception e) {
            Log.e(TAG, "Error", e);
            return null;
        }
    }
}
