package landeto.cits.sdk.core.interfaces;

import landeto.cits.sdk.core.model.request.ServiceSettings;
import landeto.cits.sdk.core.model.request.UserData;
import landeto.cits.sdk.core.utils.Constants;

/**
 * Registration of the vehicle and later device metadata updates. Both are posted as events rather
 * than sent directly.
 */
public interface VehicleManagerInterface {

    /**
     * Call this function when you want to send register vehicle request
     */

    void registerVehicle(Constants.BaseURL baseUrl, UserData userData, ServiceSettings serviceSettings);

    /**
     * Call this function when you want to send update information about users device
     */
    void deviceMetadataUpdate(UserData userData);
}
