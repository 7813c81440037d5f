/*
 * Immutable failure description that pairs a RequestFailureReason with a message; the message is
 * empty when only a reason is given.
 */
package com.valsaren.sdk.search;

import java.util.Locale;

public final class RequestError {

    private final RequestFailureReason failureReason;
    private final String message;

    RequestError(RequestFailureReason failureReason) {
        this(failureReason, "");
    }

    RequestError(RequestFailureReason failureReason, String message) {
        this.failureReason = failureReason;
        this.message = message;
    }

    public RequestFailureReason getFailureReason() {
        return failureReason;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Locale.US keeps the output the same whatever the device locale, for example
        // "[(RequestError) Reason: ALREADY_IN_PROGRESS; message: ]".
        return String.format(Locale.US, "[(RequestError) Reason: %s; message: %s]", failureReason, message);
    }
}
