/*
 * Coordinates-to-address search: performRequest starts a native reverse lookup at the search
 * location and keeps the canceler, which cancel uses once and then drops.
 */
package com.valsaren.sdk.search;

public final class ReverseGeocodingRequest extends Request {
    private Request$Canceler canceler;

    ReverseGeocodingRequest(ReverseGeocodingRequest$Builder builder) {
        super(builder);
    }

    @Override
    public void cancel() {
        if (canceler != null) {
            canceler.cancel();
            canceler = null;
        }
    }

    @Override
    public void performRequest(Request$CompletionListener listener) {
        canceler = getSearchManager().startReverseLookup(new Request$SearchRequestListener(this, listener), getSearchLocation());
    }
}
