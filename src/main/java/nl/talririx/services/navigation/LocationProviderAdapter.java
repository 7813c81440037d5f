/*
 * Lets the fmcore location layer subscribe to SDK positions. attach keeps one GpsPositionListener
 * on the service and registers it with the SDK's PositionManager. detach unregisters that listener
 * but leaves it stored on the service.
 */
package nl.talririx.services.navigation;

import android.util.Log;

import com.valsaren.sdk.Sdk;
import com.valsaren.sdk.positioning.PositionManager;

import nl.talririx.fmcore.service.location.LocationCallback;
import nl.talririx.fmcore.service.location.LocationSource;

public final class LocationProviderAdapter implements LocationSource {
    final NavigationService service;
    LocationProviderAdapter(NavigationService navigationService) {
        this.service = navigationService;
    }

    @Override
    public final void attach(LocationCallback locationCallback) {
        // Only an attach with no stored listener creates one. Later calls re-register the stored
        // listener, which keeps forwarding to the callback it was built with.
        if (NavigationService.access$getPositionListener(service) == null) {
            NavigationService.access$setPositionListener(service, new GpsPositionListener(locationCallback));
        }
        PositionManager positionManager = Sdk.getInstance().getPositionManager();
        if (positionManager != null) {
            positionManager.addPositionListener(NavigationService.access$getPositionListener(service));
        }
    }

    @Override
    public final void detach() {
        final PositionManager.PositionListener listener = NavigationService.access$getPositionListener(service);
        if (listener != null) {
            // Removal errors are logged under the tag NavigationService instead of propagating out
            // of detach.
            try {
                PositionManager positionManager = Sdk.getInstance().getPositionManager();
                if (positionManager != null) {
                    positionManager.removePositionListener(listener);
                }
            } catch (Exception e) {
                Log.e("NavigationService", e.toString());
            }
        }
    }
}
