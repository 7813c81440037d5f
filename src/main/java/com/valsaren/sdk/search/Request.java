/*
 * Common state and life cycle of every search request: values copied from the builder at
 * construction, and a status that starts at NONE. start guards against a second run before handing
 * off to the subclass's performRequest.
 */
package com.valsaren.sdk.search;

import com.valsaren.sdk.common.MapCoordinates;

public abstract class Request {
    private final String locale;
    private final int maxResultCount;
    private final MapCoordinates searchLocation;
    private final SearchManager$SearchManagerPrivate searchManager;
    private RequestStatus status;

    Request(Request$Builder builder) {
        this.status = RequestStatus.NONE;
        this.searchManager = builder.searchManager;
        this.searchLocation = builder.searchLocation;
        this.maxResultCount = builder.maxResultCount;
        this.locale = builder.locale;
    }

    public RequestStatus getStatus() {
        return status;
    }

    void setStatus(RequestStatus status) {
        this.status = status;
    }

    public MapCoordinates getSearchLocation() {
        return searchLocation;
    }

    public int getMaxResultCount() {
        return maxResultCount;
    }

    public String getLocale() {
        return locale;
    }

    public final void start(Request$CompletionListener listener) {
        // Only a request already PROCEEDING is refused; NONE, SUCCESS, CANCELED and FAILED all
        // allow a new start. A refusal marks the request FAILED and reports ALREADY_IN_PROGRESS
        // without calling performRequest.
        if (getStatus() == RequestStatus.PROCEEDING)  {
            setStatus(RequestStatus.FAILED);
            listener.onRequestFailed(this, new RequestError(RequestFailureReason.ALREADY_IN_PROGRESS));
            return;
        }
        // Set before performRequest, so a subclass that finishes within that call can still
        // overwrite it.
        setStatus(RequestStatus.PROCEEDING);
        performRequest(listener);
    }

    protected abstract void performRequest(Request$CompletionListener listener);

    SearchManager$SearchManagerPrivate getSearchManager() {
        return searchManager;
    }

    /**
     * Cancels the request.
     */
    public abstract void cancel();
}
