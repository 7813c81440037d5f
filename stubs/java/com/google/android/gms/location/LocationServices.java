// Stand-in for Google Play services' LocationServices: the location API handle and its settings check.
package com.google.android.gms.location;

public final class LocationServices {
    /** Names the location API for GoogleApiClient.Builder.addApi. */
    public static final Object API = new Object();
    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
