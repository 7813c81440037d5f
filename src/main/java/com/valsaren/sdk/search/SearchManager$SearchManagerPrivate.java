/*
 * Adapter over SearchManager that unpacks MapCoordinates into plain latitude and longitude and
 * calls the matching native method. For the three searches it returns the Request$Canceler the
 * native method gives back.
 */
package com.valsaren.sdk.search;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.internal.CountryAndStateListener;

public class SearchManager$SearchManagerPrivate {
    final SearchManager searchManager;

    public SearchManager$SearchManagerPrivate(SearchManager manager) {
        searchManager = manager;
    }

    public void getCountryAndStateCode(MapCoordinates coords, CountryAndStateListener listener) {
        // This native method takes longitude before latitude, unlike the other three calls, so the
        // arguments go in that order.
        searchManager.GetCountryAndStateCode(coords.getLongitude(), coords.getLatitude(), listener);
    }

    public Request$Canceler startPlaceSearch(Request$SearchRequestListener searchRequestListener, String poiQuery, int[] categoryIds, MapCoordinates location, double radiusMeters, int maximumResultCount) {
        // radiusMeters is a double, so PoiRequest's int radius is widened; for example, 100
        // becomes 100.0.
        return searchManager.StartPlaceSearch(searchRequestListener, poiQuery, categoryIds, location.getLatitude(), location.getLongitude(), radiusMeters, maximumResultCount);
    }

    public Request$Canceler startReverseLookup(Request$SearchRequestListener searchRequestListener, MapCoordinates location) {
        return searchManager.StartReverseLookup(searchRequestListener, location.getLatitude(), location.getLongitude());
    }

    public Request$Canceler startAddressLookup(Request$SearchRequestListener searchRequestListener, String address, MapCoordinates location) {
        return searchManager.StartAddressLookup(searchRequestListener, address, location.getLatitude(), location.getLongitude());
    }
}
