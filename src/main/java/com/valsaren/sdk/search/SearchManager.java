package com.valsaren.sdk.search;

import android.os.Handler;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.internal.CountryAndStateListener;

/**
 * Manager used for getting coordinates of places based on address and vice versa.
 */
public final class SearchManager {
    private final Handler handler;
    private final SearchManager$SearchManagerPrivate searchManagerPrivate;

    /**
     * new Handler() binds to the calling thread's Looper and fails without one, so construct this
     * on a Looper thread; country and state lookups run there.
     */
    public SearchManager() {
        searchManagerPrivate = new SearchManager$SearchManagerPrivate(this);
        handler = new Handler();
    }

    /**
     * Release all resources held by this object.
     * <p>
     * This method needs to be called explicitly when the search manager is no longer needed.
     */
    public void destroy() {
        // Clears only queued handler work, that is, pending country and state lookups; searches
        // already started through the native Start methods are not touched here.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Creates a geocoding request with the supplied search query and location.
     *
     * @param searchQuery search query to be used for geocoding
     * @param searchLocation location to be used for geocoding
     *
     * @return geocoding request builder
     */
    public GeocodingRequest$Builder createGeocodingRequest(String searchQuery, MapCoordinates searchLocation) {
        return new GeocodingRequest$Builder(searchManagerPrivate, searchQuery, searchLocation);
    }

    /**
     * Creates a reverse geocoding request with the supplied coordinates.
     *
     * @param searchLocation location to be used for reverse geocoding
     *
     * @return reverse geocoding request builder
     */
    public ReverseGeocodingRequest$Builder createReverseGeocodingRequest(MapCoordinates searchLocation) {
        return new ReverseGeocodingRequest$Builder(searchManagerPrivate, searchLocation);
    }

    /**
     * Creates a Points of Interest request with the supplied search query and coordinates.
     *
     * @param searchQuery search query to be used for searching
     * @param searchLocation location to be used for searching
     *
     * @return points of interest request builder
     */
    public PoiRequest$Builder createPoiRequest(String searchQuery, MapCoordinates searchLocation) {
        return new PoiRequest$Builder(searchManagerPrivate, searchQuery, searchLocation);
    }

    /**
     * Creates a country and state request with the supplied coordinates.
     *
     * @param searchLocation coordinates to be used for searching
     *
     * @return country / state request builder
     */
    public CountryAndStateRequest$Builder createCountryAndStateRequest(MapCoordinates searchLocation) {
        return new CountryAndStateRequest$Builder(searchManagerPrivate, searchLocation, handler);
    }

    /**
     * JNI binds these exact capitalized names, so renaming breaks the native link; the Start
     * methods take latitude before longitude.
     */
    native Request$Canceler StartAddressLookup(Request$SearchRequestListener searchRequestListener, String addressQuery, double latitude, double longitude);
    native Request$Canceler StartPlaceSearch(Request$SearchRequestListener searchRequestListener, String poiQuery, int[] categoryIds, double latitude, double longitude, double radiusMeters, int maximumResultCount);
    native Request$Canceler StartReverseLookup(Request$SearchRequestListener searchRequestListener, double latitude, double longitude);
    /**
     * Takes longitude before latitude, unlike the Start methods.
     */
    native void GetCountryAndStateCode(double longitude, double latitude, CountryAndStateListener countryAndStateListener);
}
