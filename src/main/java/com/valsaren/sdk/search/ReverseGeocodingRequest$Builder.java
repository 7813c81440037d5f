/*
 * Builder for ReverseGeocodingRequest; it adds no settings of its own and only takes the
 * coordinates to look up in its constructor.
 */
package com.valsaren.sdk.search;

import com.valsaren.sdk.common.MapCoordinates;

public final class ReverseGeocodingRequest$Builder extends Request$Builder<ReverseGeocodingRequest$Builder> {
    public ReverseGeocodingRequest$Builder(SearchManager$SearchManagerPrivate searchManagerPrivate, MapCoordinates searchLocation) {
        super(searchManagerPrivate);
        setSearchLocation(searchLocation);
    }

    @Override public Request build() {
        return new ReverseGeocodingRequest(this);
    }
}
