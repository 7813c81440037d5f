/*
 * Receives a request's outcome: its places on success, or a RequestError on failure.
 */
package com.valsaren.sdk.search;

import com.valsaren.sdk.common.Place;

import java.util.List;

public interface Request$CompletionListener {
    void onRequestCompleted(Request request, List<Place> places);
    void onRequestFailed(Request request, RequestError requestError);
}
