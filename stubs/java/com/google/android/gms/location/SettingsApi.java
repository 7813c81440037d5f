// Stand-in for Google Play services' SettingsApi: checks location settings against Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {
    static final int SUCCESS = 0;
    /** The user can switch on what is needed in the location settings screen. */
    static final int RESOLUTION_REQUIRED = 6;
    /** The device lacks what is needed. */
    static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    SettingsApi() {
    }

    /**
     * High accuracy needs the GPS provider switched on; any other priority is met by any switched
     * on provider.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        // The check is made locally with LocationManager and the client's context; the real API
        // asks Google Play services over the client's connection, which need not be connected
        // here.
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsPresent = manager != null && manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
        boolean gpsUsable = gpsPresent && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean anyPresent = manager != null && !manager.getAllProviders().isEmpty();
        boolean anyUsable = manager != null && !manager.getProviders(true).isEmpty();
        boolean needsGps = false;
        for (LocationRequest locationRequest : request.requests) {
            needsGps |= locationRequest.priority == LocationRequest.PRIORITY_HIGH_ACCURACY;
        }
        Status status;
        if (needsGps ? gpsUsable : anyUsable) {
            status = new Status(SUCCESS, null);
        } else if (needsGps ? gpsPresent : anyPresent) {
            status = new Status(RESOLUTION_REQUIRED, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else {
            status = new Status(SETTINGS_CHANGE_UNAVAILABLE, null);
        }
        return new PendingResult<>(new LocationSettingsResult(status, new LocationSettingsStates(gpsPresent, gpsUsable)));
    }
}
