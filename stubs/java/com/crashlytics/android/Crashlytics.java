// Stand-in for Crashlytics: crash logs, exceptions and keys go to the Android log; nothing is uploaded.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public final class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal exception", throwable);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, "key " + key + " = " + value);
    }

    public static void setBool(String key, boolean value) {
        Log.d(TAG, "key " + key + " = " + value);
    }

    /**
     * Only logged here; Crashlytics attaches the identifier to later crash reports.
     */
    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user identifier " + identifier);
    }

    public static void setUserName(String name) {
        Log.d(TAG, "user name " + name);
    }

    @Override
    public String toString() {
        return TAG;
    }
}
