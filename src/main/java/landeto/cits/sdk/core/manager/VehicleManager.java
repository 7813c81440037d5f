/*
 * Hands vehicle registration and device metadata updates to the service by posting them on
 * EventBus. Each public method delegates to a private sender that catches and logs any exception
 * from posting.
 */
package landeto.cits.sdk.core.manager;

import android.util.Log;

import landeto.cits.sdk.core.interfaces.VehicleManagerInterface;
import landeto.cits.sdk.core.model.request.ServiceSettings;
import landeto.cits.sdk.core.model.request.UserData;
import landeto.cits.sdk.core.service.CITSService$DeviceMetadataUpdateEvent;
import landeto.cits.sdk.core.service.CITSService$RegistrationEvent;
import landeto.cits.sdk.core.utils.Constants;

import org.greenrobot.eventbus.EventBus;

public class VehicleManager implements VehicleManagerInterface {

    public static final String TAG = "RequestManager";

    /**
     * Call this function when you want to send register vehicle request
     */
    @Override
    public void registerVehicle(Constants.BaseURL baseUrl, UserData userData, ServiceSettings serviceSettings) {
        sendRegisterVehicle(baseUrl, userData, serviceSettings);
    }

    /**
     * Call this function when you want to send update information about users device
     */
    @Override
    public void deviceMetadataUpdate(UserData userData) {
        sendDeviceMetaDataUpdateVehicle(userData);
    }

    private void sendRegisterVehicle(Constants.BaseURL baseUrl, UserData userData, ServiceSettings serviceSettings) {
        try {
            // Posted sticky, so a subscriber that registers after this call still receives the
            // registration; a newer RegistrationEvent replaces the cached one.
            EventBus.getDefault().postSticky(new CITSService$RegistrationEvent(baseUrl, userData, serviceSettings));
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    private void sendDeviceMetaDataUpdateVehicle(UserData userData) {
        try {
            // Also sticky: the latest metadata update stays on the bus for subscribers that
            // register later, until it is replaced or removed.
            EventBus.getDefault().postSticky(new CITSService$DeviceMetadataUpdateEvent(userData));
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }
}
