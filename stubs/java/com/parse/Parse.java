// Stand-in for the Parse SDK (sign-in backend, not rebuilt): holds the configuration and runs callbacks on the main thread.
package com.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Parse {

    static Configuration configuration;

    private Parse() {
    }

    public static void initialize(Configuration config) {
        // The configuration is only kept: its applicationId, clientKey and server are never read
        // here, and only its context is used, by ParseCloud, while the Parse SDK talks to that
        // server with them.
        configuration = config;
    }

    /** Callbacks of the background calls are delivered on the main thread, as the SDK does. */
    static void runOnMain(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    public static final class Configuration {
        final Context context;
        final String applicationId;
        final String clientKey;
        final String server;

        Configuration(Builder builder) {
            this.context = builder.context;
            this.applicationId = builder.applicationId;
            this.clientKey = builder.clientKey;
            this.server = builder.server;
        }

        public static final class Builder {
            private final Context context;
            private String applicationId;
            private String clientKey;
            private String server;

            public Builder(Context context) {
                this.context = context;
            }

            public Builder applicationId(String applicationId) {
                this.applicationId = applicationId;
                return this;
            }

            public Builder clientKey(String clientKey) {
                this.clientKey = clientKey;
                return this;
            }

            public Builder server(String server) {
                this.server = server;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
