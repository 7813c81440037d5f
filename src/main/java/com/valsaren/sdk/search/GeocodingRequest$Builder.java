/*
 * Builder for GeocodingRequest holding the free-text query; the location passed here replaces the
 * builder's default search location of (0.0, 0.0).
 */
package com.valsaren.sdk.search;

import com.valsaren.sdk.common.MapCoordinates;

public final class GeocodingRequest$Builder extends Request$Builder<GeocodingRequest$Builder> {
    String searchQuery;

    public GeocodingRequest$Builder(SearchManager$SearchManagerPrivate searchManagerPrivate, String searchQuery, MapCoordinates searchLocation) {
        super(searchManagerPrivate);
        this.searchQuery = searchQuery;
        setSearchLocation(searchLocation);
    }

    @Override public Request build() {
        return new GeocodingRequest(this);
    }
}
