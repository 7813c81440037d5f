// Stand-in for Volley's request error (library not served).
package com.android.volley;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse response, String message, Throwable cause) {
        super(message, cause);
        this.networkResponse = response;
    }
}
