// Stand-in for the Garvevo ad network (not rebuilt): the SDK logger, writing to the Android log above the set level.
package com.garvevo.mobilesdk.publisher.log;

import android.util.Log;

public final class SDKLogger {

    private static volatile SDKLogLevel logLevel = SDKLogLevel.ERROR;

    private final String tag;

    private SDKLogger(String tag) {
        this.tag = tag;
    }

    public static SDKLogger getInstance(Class<?> owner) {
        return new SDKLogger(owner.getSimpleName());
    }

    public static void setLogLevel(SDKLogLevel level) {
        logLevel = level;
    }

    public void d(String message) {
        if (logLevel.compareTo(SDKLogLevel.DEBUG) <= 0) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public void e(String message) {
        e(message, null);
    }

    public void e(String message, Throwable throwable) {
        if (logLevel.compareTo(SDKLogLevel.ERROR) <= 0) {
            Log.e(tag, String.valueOf(message), throwable);
        }
    }
}
