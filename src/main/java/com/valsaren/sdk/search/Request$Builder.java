/*
 * Shared base for the request builders, holding the manager, location, result limit and locale,
 * with defaults of (0.0, 0.0), 50 and an empty locale.
 */
package com.valsaren.sdk.search;

import com.valsaren.sdk.common.MapCoordinates;

/**
 * The self-referencing type parameter lets each setter return the concrete builder, so new
 * PoiRequest$Builder(...).setMaxResultCount(10).setSearchRadius(500) compiles without a cast.
 */
abstract class Request$Builder<ConcreteBuilder extends Request$Builder<ConcreteBuilder>> {
    private final static int DEFAULT_MAX_RESULT_COUNT = 50;
    SearchManager$SearchManagerPrivate searchManager;
    int maxResultCount;
    MapCoordinates searchLocation;
    String locale;

    public Request$Builder(SearchManager$SearchManagerPrivate searchManagerPrivate) {
        this.searchLocation = new MapCoordinates(0.0, 0.0);
        this.maxResultCount = DEFAULT_MAX_RESULT_COUNT;
        this.locale = "";

        this.searchManager = searchManagerPrivate;
    }

    public ConcreteBuilder setSearchLocation(MapCoordinates location) {
        this.searchLocation = location;
        return (ConcreteBuilder) this;
    }

    public ConcreteBuilder setMaxResultCount(int maxResultCount) {
        this.maxResultCount = maxResultCount;
        return (ConcreteBuilder) this;
    }

    public ConcreteBuilder setLocale(String locale) {
        this.locale = locale;
        return (ConcreteBuilder) this;
    }

    public abstract Request build();
}
