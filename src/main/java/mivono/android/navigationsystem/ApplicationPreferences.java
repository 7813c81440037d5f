/*
 * Stores an installation storage choice, a package modification time and arbitrary boolean flags
 * in a private SharedPreferences file. The fields start at NONE and -1, load overwrites them from
 * storage using those values as defaults, and save writes them back. One editor is kept for the
 * object's lifetime, so putBoolean only stages a value until save next calls apply.
 */
package mivono.android.navigationsystem;

import android.content.Context;
import android.content.SharedPreferences;

public final class ApplicationPreferences {
    public InstallationStorage applicationInstallationStorage;
    public long applicationPackageLastModificationTime;

    private static final String preferencesFileName = "mivono.navigationsystem.preferences";
    private static final int preferencesMode = android.content.Context.MODE_PRIVATE;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public ApplicationPreferences(Context context) {
        applicationInstallationStorage = InstallationStorage.NONE;
        applicationPackageLastModificationTime = -1;

        sharedPreferences = createPreferences(context);
        editor = sharedPreferences.edit();
    }

    public final void load() {
        // The enum is stored by its ordinal, so reordering the InstallationStorage constants
        // changes what stored numbers mean.
        applicationInstallationStorage = InstallationStorage.fromInt(sharedPreferences.getInt("applicationInstallationStorage", InstallationStorage.NONE.ordinal()));
        // Passing the current field as the default keeps -1, or any earlier value, when the key is
        // absent.
        applicationPackageLastModificationTime = sharedPreferences.getLong("applicationPackageLastModificationTime", applicationPackageLastModificationTime);
    }

    public final void save() {
        // Removes the applicationInstallationDirectory key on every save; this class never reads
        // that key.
        editor.remove("applicationInstallationDirectory");
        editor.putInt("applicationInstallationStorage", applicationInstallationStorage.ordinal());
        editor.putLong("applicationPackageLastModificationTime", applicationPackageLastModificationTime);

        // apply commits the staged edits, including any putBoolean calls made since the last save,
        // to memory at once and to disk in the background.
        editor.apply();
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        try {
            return sharedPreferences.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            Logger.LogE("[ApplicationPreferences] stored value of " + key + " is not boolean");
        }
        return defaultValue;
    }

    public final void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    private static SharedPreferences createPreferences(Context context) {
        return context.getSharedPreferences(preferencesFileName, preferencesMode);
    }

    public enum InstallationStorage {
        NONE, INTERNAL, EXTERNAL;

        /**
         * For example, 1 gives INTERNAL, while -1 or 3 give NONE.
         */
        public static InstallationStorage fromInt(int i) {
            InstallationStorage[] values = InstallationStorage.values();
            if (i < 0 || i >= values.length)
                return NONE;
            return values[i];
        }
    }
}
