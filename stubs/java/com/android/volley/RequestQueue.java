// Stand-in for Volley's request queue (library not served): fetches over HttpURLConnection on a small pool, keeps cache entries in memory and delivers on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService network = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "volley-network");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final Map<String, Cache.Entry> cache = new ConcurrentHashMap<>();

    public <T> Request<T> add(Request<T> request) {
        // Work starts at once, unlike Volley, where nothing runs until start() is called and
        // duplicate in-flight requests are merged.
        network.execute(() -> perform(request));
        return request;
    }

    private <T> void perform(Request<T> request) {
        String cacheKey = request.getMethodName() + ":" + request.getUrl();
        Cache.Entry entry = cache.get(cacheKey);
        boolean fromCache = entry != null && !entry.isExpired();
        Response<T> response;
        try {
            // Only unexpired entries are served, with no revalidation, and entries live in memory
            // only; Volley also keeps entries on disk and refreshes soft-expired ones.
            NetworkResponse networkResponse = fromCache
                    ? new NetworkResponse(200, entry.data, entry.responseHeaders)
                    : fetch(request);
            response = request.parseNetworkResponse(networkResponse);
        } catch (VolleyError error) {
            delivery.post(() -> request.deliverError(error));
            return;
        } catch (RuntimeException e) {
            VolleyError error = new VolleyError(null, "Could not parse the response", e);
            delivery.post(() -> request.deliverError(error));
            return;
        }
        if (!fromCache && response.cacheEntry != null) {
            cache.put(cacheKey, response.cacheEntry);
        }
        delivery.post(() -> request.deliverResponse(response.result));
    }

    /** Time-outs are retried as the request's retry policy allows; other failures end the request. */
    private static NetworkResponse fetch(Request<?> request) throws VolleyError {
        RetryPolicy policy = request.getRetryPolicy();
        while (true) {
            HttpURLConnection connection = null;
            try {
                // No request headers or body are sent here, unlike Volley, which writes the
                // request's own headers and body.
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setRequestMethod(request.getMethodName());
                connection.setConnectTimeout(policy.getCurrentTimeout());
                connection.setReadTimeout(policy.getCurrentTimeout());
                int status = connection.getResponseCode();
                InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                NetworkResponse response = new NetworkResponse(status, readAll(body), headers);
                if (status < 200 || status > 299) {
                    throw new VolleyError(response, "Unexpected response code " + status + " for " + request.getUrl(), null);
                }
                return response;
            } catch (SocketTimeoutException e) {
                policy.retry(new VolleyError(null, "Timed out: " + request.getUrl(), e));
            } catch (IOException e) {
                throw new VolleyError(null, "No connection: " + request.getUrl(), e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
        }
        return out.toByteArray();
    }
}
