/*
 * Reads and writes boolean flags in one private SharedPreferences file opened at construction.
 * Unset flags read as false. Edits use apply, so they are written in the background rather than
 * before the call returns.
 */
package nl.talririx.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStore {
    public SharedPreferences preferences;

    public SettingsStore(Context context) {
        preferences = context.getSharedPreferences("be.landeto.touring.TOURING_SETTINGS", Context.MODE_PRIVATE);
    }

    public final void resetFlag(String key) {
        preferences.edit().putBoolean(key, false).apply();
    }

    public final boolean getFlag(String key) {
        return preferences.getBoolean(key, false);
    }

    public final Boolean getFlagIfInitialized(String key) {
        // Only the presence of this key matters, not its value. Until it is stored, every lookup
        // through this method returns null instead of false.
        if (!preferences.getAll().containsKey("be.landeto.touring.FIRST_RUN")) {
            return null;
        }
        return Boolean.valueOf(getFlag(key));
    }

    public final void removeFlag(String key) {
        preferences.edit().remove(key).apply();
    }
}
