// Stand-in for Flurry analytics: once built, sessions and events go to the Android log; nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean started;
    private static boolean logEnabled;
    private static int logLevel = Log.WARN;
    private static final Map<String, Long> timedEventStarts = new HashMap<>();

    private FlurryAgent() {
    }

    /** Flurry here never reports locations, so there is nothing to switch. */
    public static void setReportLocation(boolean reportLocation) {
    }

    public static void onStartSession(Context context) {
        log("session started");
    }

    public static void onEndSession(Context context) {
        log("session ended");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        log("event " + eventId + " " + parameters);
    }

    /** A timed event runs until endTimedEvent names it. */
    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        if (timed && started) {
            synchronized (timedEventStarts) {
                timedEventStarts.put(eventId, System.currentTimeMillis());
            }
        }
        log((timed ? "timed event " : "event ") + eventId + " " + parameters);
    }

    public static void endTimedEvent(String eventId, Map<String, String> parameters) {
        Long start;
        synchronized (timedEventStarts) {
            start = timedEventStarts.remove(eventId);
        }
        if (start != null) {
            log("timed event " + eventId + " ended after " + (System.currentTimeMillis() - start) + " ms " + parameters);
        }
    }

    /** Nothing is logged before the agent is built, as nothing is recorded then. */
    private static void log(String message) {
        // Flurry sends events to its servers, but here they only reach logcat. They appear only
        // when the level set is INFO (4) or lower, so the default WARN (5) shows nothing.
        if (started && logEnabled && Log.INFO >= logLevel) {
            Log.i(TAG, message);
        }
    }

    public static final class Builder {
        private boolean logEnabled;
        private int logLevel = Log.WARN;

        /** Uncaught exceptions go to the handler that Android has, so there is nothing to capture. */
        public Builder withCaptureUncaughtExceptions(boolean capture) {
            // Flurry would install its own handler to report crashes; here the flag is ignored.
            return this;
        }

        public Builder withLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        /** An android.util.Log priority. */
        public Builder withLogLevel(int level) {
            this.logLevel = level;
            return this;
        }

        /** Starts the agent for the API key. */
        public void build(Context context, String apiKey) {
            if (apiKey == null || apiKey.isEmpty()) {
                throw new IllegalArgumentException("API key not specified");
            }
            FlurryAgent.logEnabled = logEnabled;
            FlurryAgent.logLevel = logLevel;
            FlurryAgent.started = true;
        }
    }
}
