/*
 * Builder for PoiRequest that adds a query, a category filter and a search radius to the shared
 * settings.
 */
package com.valsaren.sdk.search;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.common.PoiCategory;

import java.util.ArrayList;
import java.util.List;

public final class PoiRequest$Builder extends Request$Builder<PoiRequest$Builder> {
    /**
     * Used unless setSearchRadius is called; SearchManager$SearchManagerPrivate passes it on as
     * radiusMeters.
     */
    private static final int DEFAULT_SEARCH_RADIUS = 100;

    final String searchQuery;
    List<PoiCategory> categories;
    int searchRadius;

    public PoiRequest$Builder(SearchManager$SearchManagerPrivate searchManagerPrivate, String searchQuery, MapCoordinates searchLocation) {
        super(searchManagerPrivate);
        this.categories = new ArrayList<>();
        this.searchQuery = searchQuery;
        this.searchRadius = DEFAULT_SEARCH_RADIUS;
        setSearchLocation(searchLocation);
    }

    public PoiRequest$Builder setCategories(List<PoiCategory> categories) {
        // The list is stored as given, not copied, so later addCategory calls and the caller's own
        // changes both show up in it.
        this.categories = categories;
        return this;
    }

    public PoiRequest$Builder addCategory(PoiCategory category) {
        // Appends to whichever list is current: the fresh empty one, or the one from
        // setCategories.
        categories.add(category);
        return this;
    }

    public PoiRequest$Builder setSearchRadius(int searchRadius) {
        this.searchRadius = searchRadius;
        return this;
    }

    @Override public Request build() {
        return new PoiRequest(this);
    }
}
