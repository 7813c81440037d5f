/*
 * Runs on AndroidLocationProvider's retry timer, every 5 seconds from attach, until both location
 * permissions are granted. On the first run that finds them, it posts a request for GPS and
 * network updates to the provider's main-thread handler, with the provider as listener, and
 * cancels itself so the request is made once. Without permission it only logs.
 */
package nl.talririx.fmcore.service.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import java.util.TimerTask;

final class LocationRequestTask extends TimerTask {
    final AndroidLocationProvider provider;

    LocationRequestTask(AndroidLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        // Check permission
        if (ActivityCompat.checkSelfPermission(provider.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
        ActivityCompat.checkSelfPermission(provider.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Permission granted: request updates on the main thread and stop retrying
            provider.handler.post(this::requestLocationUpdates);
            // Cancelling this task ends only its own schedule; the retryTimer itself is cancelled
            // in detach.
            cancel();
        }
        else {
            provider.logger.error("No location permission! Checking again in 5 seconds..");
        }
    }

    private void requestLocationUpdates() {
        // Request location updates from both GPS and network, without a minimum time or distance
        try {
            // Each provider has its own try block, so a failing GPS request still lets the network
            // request go ahead.
            provider.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, provider);
        }
        catch (Exception e) {
            provider.logger.error("Exception requesting GPS_PROVIDER location updates: " + e.getMessage());
        }
        try {
            provider.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, provider);
        }
        catch (Exception e) {
            provider.logger.error("Exception requesting NETWORK_PROVIDER location updates: " + e.getMessage());
        }
    }
}
