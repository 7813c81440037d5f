// Stand-in for Volley's retry policy (library not served).
package com.android.volley;

public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Counts a failed attempt; throws the error when no retry is left. */
    void retry(VolleyError error) throws VolleyError;
}
