/*
 * Bridge handed to native searches. It turns their callbacks into request status changes and, on
 * success, into a completion listener call.
 */
package com.valsaren.sdk.search;

import com.valsaren.sdk.common.Place;

import java.util.Arrays;

class Request$SearchRequestListener {
    private final Request request;
    private final Request$CompletionListener completionListener;

    Request$SearchRequestListener(Request request, Request$CompletionListener completionListener) {
        this.request = request;
        this.completionListener = completionListener;
    }

    // Called from native code.
    @SuppressWarnings("unused")
    private void onSearchFinished(Place[] places) {
        request.setStatus(RequestStatus.SUCCESS);
        // Arrays.asList gives a fixed-size list backed by the array, so listeners cannot add or
        // remove places.
        completionListener.onRequestCompleted(request, Arrays.asList(places));
    }

    // Called from native code.
    @SuppressWarnings("unused")
    private void onSearchCanceled() {
        request.setStatus(RequestStatus.CANCELED);
    }
}
