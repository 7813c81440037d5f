/*
 * Single operation through which a started search request can be stopped.
 */
package com.valsaren.sdk.search;

public interface Request$Canceler {
    void cancel();
}
