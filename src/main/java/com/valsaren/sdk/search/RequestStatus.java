/*
 * Request life cycle: NONE until start, PROCEEDING while running, then one of the outcome values.
 */
package com.valsaren.sdk.search;

public enum RequestStatus {
    NONE,
    PROCEEDING,
    SUCCESS,
    CANCELED,
    FAILED;
}
