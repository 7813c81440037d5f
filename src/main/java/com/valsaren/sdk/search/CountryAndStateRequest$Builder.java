/*
 * Builder for CountryAndStateRequest. Besides the shared settings, it keeps the Handler the
 * request will post its lookup on, and it sets the search location up front.
 */
package com.valsaren.sdk.search;

import android.os.Handler;

import com.valsaren.sdk.common.MapCoordinates;

public final class CountryAndStateRequest$Builder extends Request$Builder<CountryAndStateRequest$Builder> {
    Handler handler;

    public CountryAndStateRequest$Builder(SearchManager$SearchManagerPrivate searchManagerPrivate, MapCoordinates searchLocation, Handler handler) {
        super(searchManagerPrivate);
        this.handler = handler;
        setSearchLocation(searchLocation);
    }

    @Override public Request build() {
        return new CountryAndStateRequest(this);
    }
}
