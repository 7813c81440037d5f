/*
 * Why a request failed; start reports ALREADY_IN_PROGRESS for a request that is already running.
 */
package com.valsaren.sdk.search;

public enum RequestFailureReason {
    UNKNOWN,
    ALREADY_IN_PROGRESS;
}
