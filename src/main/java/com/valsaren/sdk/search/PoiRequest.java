/*
 * Point-of-interest search: performRequest turns the category list into an array of ids. It then
 * starts a native place search with the query, ids, location, radius and result limit, and keeps
 * the returned canceler for cancel.
 */
package com.valsaren.sdk.search;

import com.valsaren.sdk.common.PoiCategory;

import java.util.List;

public final class PoiRequest extends Request {
    private final String searchQuery;
    private final List<PoiCategory> categories;
    private final int searchRadius;
    private Request$Canceler canceler;

    PoiRequest(PoiRequest$Builder builder) {
        super(builder);
        searchQuery = builder.searchQuery;
        // Shares the builder's list, so adding to the builder after build also changes this
        // request.
        categories = builder.categories;
        searchRadius = builder.searchRadius;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public List<PoiCategory> getCategories() {
        return categories;
    }

    public int getSearchRadius() {
        return searchRadius;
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
        // An empty category list gives a zero-length id array; ids keep list order, so categories
        // with ids 3 and 7 give {3, 7}.
        int[] cats = new int[categories.size()];
        for (int i = 0; i < cats.length; ++i) {
            cats[i] = categories.get(i).getId();
        }
        canceler = getSearchManager().startPlaceSearch(new Request$SearchRequestListener(this, listener), getSearchQuery(), cats, getSearchLocation(), getSearchRadius(), getMaxResultCount());
    }
}
