/*
 * Keeps the FCM token, the update period and the last stop timestamp in an encrypted
 * SecurePreferences file whose key is built in the constructor. Every value is written as text by
 * put and read back by a typed getter, which parses the text. Each getter returns its fallback
 * when the store is missing, either because key creation failed or because destroy has run, and
 * also when the stored text is empty.
 */
package landeto.cits.sdk.core.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.securepreferences.SecurePreferences;
import com.tozny.crypto.android.AesCbcWithIntegrity;

import java.security.GeneralSecurityException;

public class SecurePrefUtils {

    /**
     * These four names act as storage identifiers, so changing one makes values that were saved
     * earlier unreachable.
     */
    private static final String FCM_TOKEN = "fcm_token";
    private static final String UPDATE_PERIOD = "update_period";
    private static final String GENERAL_PREFERENCES = "general_preferences";
    private static final String LAST_STOP_TIMESTAMP = "last_stop_timestamp";

    private final String TAG = getClass().getSimpleName();

    /**
     * Set to null when key creation fails or after destroy; every getter checks for null before
     * reading.
     */
    private SecurePreferences mSharedPreferences;

    public SecurePrefUtils(Context context) {
        AesCbcWithIntegrity.SecretKeys key;
        try {
            // Derives the encryption key from the device serial and a fixed salt
            key = AesCbcWithIntegrity.generateKeyFromPassword(Build.SERIAL, getSalt(), 1000);
            mSharedPreferences = new SecurePreferences(context, key, GENERAL_PREFERENCES);
        } catch (GeneralSecurityException e) {
            mSharedPreferences = null;
            Log.e(TAG, "Failed to create custom key for SecurePreferences", e);
        }
    }

    /**
     * Each of the 16 characters becomes one byte: '0' gives 0 and any other character gives 1, so
     * the leading '1' becomes byte 1. The result is the same on every call.
     */
    private byte[] getSalt() {
        String saltString = "1000100010001000";
        byte[] salt = new byte[16];
        for (int i = 0; i < 16; i++) {
            salt[i] = (byte) (saltString.charAt(i) == '0' ? 0 : 1);
        }
        return salt;
    }

    /**
     * After this call the getters return their fallbacks instead of stored values.
     */
    public void destroy() {
        mSharedPreferences = null;
    }

    // FCM token management

    public String getFcmToken() {
        // Returns null when no token has been stored or the stored text is empty.
        return getString(FCM_TOKEN, null);
    }

    public void setFcmToken(String token) {
        put(FCM_TOKEN, token);
    }

    // Update period

    public int getUpdatePeriod() {
        // Returns 5 when nothing has been stored; setUpdatePeriod(10) makes it return 10.
        return getInt(UPDATE_PERIOD, 5);
    }

    public void setUpdatePeriod(int updatePeriod) {
        put(UPDATE_PERIOD, updatePeriod);
    }

    // Last stop timestamp

    public long getLastStopTimestamp() {
        return getLong(LAST_STOP_TIMESTAMP, 5);
    }

    public void setLastStopTimestamp(long updatePeriod) {
        put(LAST_STOP_TIMESTAMP, updatePeriod);
    }

    // Generic preferences interaction

    private void put(String key, Object value) {
        // Every type is reduced to its toString text. For example, the long 1700 is stored as
        // "1700", and getLong parses it back into a number.
        mSharedPreferences.edit().putString(key, value.toString()).apply();
    }

    private boolean getBoolean(String key, boolean fallback) {
        if (mSharedPreferences == null) {
            return fallback;
        } else {
            String val = mSharedPreferences.getString(key, null);
            if (TextUtils.isEmpty(val)) {
                return fallback;
            } else {
                // Boolean.parseBoolean gives true only for "true", ignoring case; any other
                // non-empty text gives false.
                return Boolean.parseBoolean(val);
            }
        }
    }

    private int getInt(String key, int fallback) {
        if (mSharedPreferences == null) {
            return fallback;
        } else {
            String val = mSharedPreferences.getString(key, null);
            if (TextUtils.isEmpty(val)) {
                return fallback;
            } else {
                // Stored text that is not an integer makes parseInt throw NumberFormatException,
                // which this method does not catch.
                return Integer.parseInt(val);
            }
        }
    }

    private String getString(String key, String fallback) {
        if (mSharedPreferences == null) {
            return fallback;
        } else {
            String val = mSharedPreferences.getString(key, null);
            if (TextUtils.isEmpty(val)) {
                return fallback;
            } else {
                return val;
            }
        }
    }

    private Double getDouble(String key, double fallback) {
        if (mSharedPreferences == null) {
            return fallback;
        } else {
            String val = mSharedPreferences.getString(key, null);
            if (TextUtils.isEmpty(val)) {
                return fallback;
            } else {
                return Double.parseDouble(val);
            }
        }
    }

    /**
     * Returns a boxed Long, which getLastStopTimestamp unboxes into its long result.
     */
    private Long getLong(String key, long fallback) {
        if (mSharedPreferences == null) {
            return fallback;
        } else {
            String val = mSharedPreferences.getString(key, null);
            if (TextUtils.isEmpty(val)) {
                return fallback;
            } else {
                return Long.parseLong(val);
            }
        }
    }

    private Float getFloat(String key, float fallback) {
        if (mSharedPreferences == null) {
            return fallback;
        } else {
            String val = mSharedPreferences.getString(key, null);
            if (TextUtils.isEmpty(val)) {
                return fallback;
            } else {
                return Float.parseFloat(val);
            }
        }
    }
}
