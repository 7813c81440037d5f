/*
 * Saves and reads the SDK mode in the app's default shared preferences, storing the enum's name so
 * that valueOf can restore it.
 */
package landeto.cits.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {

    private final SharedPreferences mPrefs;

    public PrefsHelper(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setSdkMode(Constants.SdkMode sdkMode) {
        // apply() writes asynchronously, but a later getSdkMode on the same preferences already
        // sees the new value.
        mPrefs.edit().putString("sdkMode", sdkMode.name()).apply();
    }

    public Constants.SdkMode getSdkMode() {
        // If setSdkMode has never run, the service's default mode NORMAL is returned.
        return Constants.SdkMode.valueOf(mPrefs.getString("sdkMode", Constants.SdkMode.NORMAL.name()));
    }
}
