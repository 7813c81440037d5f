/*
 * Tells whether the timestamp stored for a key, in a JSON map held in the speedcamCorrectionMap
 * preference, lies within 30 days of now.
 */
package nl.talririx.util;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public final class RecentTimestampChecker {
    public static boolean isTimestampRecent(Context context, String key) {
        // String.valueOf turns a null key into the lookup key "null".
        String timestampText = DeviceIdentifiers.jsonToMap(AppPreferences.getString(context, AppPreferences.speedcamCorrectionMap)).get(String.valueOf(key));
        if (timestampText != null) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                long parseLong = Long.parseLong(timestampText);
                // Math.abs counts future stamps too: a stamp 31 days old or 31 days ahead returns
                // false, and one 10 days old returns true.
                if (Math.abs(currentTimeMillis - parseLong) > TimeUnit.DAYS.toMillis(30)) {
                    return false;
                }
                return true;
            } catch (NumberFormatException e) {
                new StringBuilder("Can't parse timestamp: ").append(e);
            }
        }
        return false;
    }
}
