/*
 * Address-to-place search: performRequest starts a native address lookup with the query and
 * location and keeps the returned canceler. Results are left to Request$SearchRequestListener.
 */
package com.valsaren.sdk.search;

public final class GeocodingRequest extends Request {
    private String searchQuery;
    private Request$Canceler canceler;

    GeocodingRequest(GeocodingRequest$Builder builder) {
        super(builder);
        searchQuery = builder.searchQuery;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    @Override
    public void cancel() {
        // Before the lookup starts, or after a first cancel, there is no canceler, so the call
        // does nothing.
        if (canceler != null) {
            canceler.cancel();
            canceler = null;
        }
    }

    @Override
    public void performRequest(Request$CompletionListener listener) {
        canceler = getSearchManager().startAddressLookup(new Request$SearchRequestListener(this, listener), getSearchQuery(), getSearchLocation());
    }
}
