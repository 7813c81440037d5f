// Stand-in for the Garvevo ad network (not rebuilt): the video cache switches, kept in shared preferences.
package com.garvevo.mobilesdk.publisher.persistence;

import android.content.SharedPreferences;

public class FlagRepository {

    private static final String CACHING_ENABLED = "cachingEnabled";
    private static final String WIFI_ONLY = "cacheOnlyOnWifi";

    private final SharedPreferences preferences;

    FlagRepository(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void saveCachingEnabledFlag(boolean enabled) {
        preferences.edit().putBoolean(CACHING_ENABLED, enabled).apply();
    }

    public void saveWifiOnlyFlag(boolean wifiOnly) {
        preferences.edit().putBoolean(WIFI_ONLY, wifiOnly).apply();
    }

    public boolean getCacheOnlyOnWifiFlag() {
        return preferences.getBoolean(WIFI_ONLY, true);
    }
}
