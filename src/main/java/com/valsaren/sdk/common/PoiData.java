package com.valsaren.sdk.common;

/**
 * Represents additional data within Place object specific only
 * for POI objects.
 */
public final class PoiData
{
    /**
     * Primary category of current POI.
     */
    public int getPrimaryCategory()
    {
        return primaryCategory;
    }

    /**
     * List of intermediate POI categories.
     */
    public int[] getCategories()
    {
        // Returns the internal array itself, so changes made by the caller are visible through
        // this object.
        return categories;
    }

    /**
     * The default is primary category 0 and an empty array, never null.
     */
    PoiData()
    {
        primaryCategory = 0;
        categories = new int[0];
    }

    PoiData(int _primaryCategory,
            int[] _categories)
    {
        primaryCategory = _primaryCategory;
        // Stores the given array without copying it.
        categories = _categories;
    }

    private int primaryCategory;
    private int[] categories;
}
