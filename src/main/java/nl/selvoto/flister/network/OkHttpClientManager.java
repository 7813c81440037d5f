/*
 * Lazily builds one OkHttp client for all callers, with a 5 s connect timeout, 3 s read and write
 * timeouts, and the session cookie jar so cookies carry across requests.
 */
package nl.selvoto.flister.network;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class OkHttpClientManager {
    private static final long CONNECTION_TIME_OUT = 5000L;
    private static final long READ_TIME_OUT = 3000L;

    /**
     * Null until the first getInstance call, then reused for the rest of the process.
     */
    private static OkHttpClient okHttpClientInstance;

    public static final OkHttpClientManager INSTANCE = new OkHttpClientManager();

    private OkHttpClientManager() {
    }

    public final OkHttpClient getInstance() {
        OkHttpClient okHttpClient = okHttpClientInstance;

        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                    .cookieJar(SessionCookieJar.INSTANCE)
                    .build();

            okHttpClientInstance = okHttpClient;
        }

        return okHttpClient;
    }
}
