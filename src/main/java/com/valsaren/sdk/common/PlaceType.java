package com.valsaren.sdk.common;

/**
 * Defines a type of the place, whether it's a city, street, POI, etc.
 */
public enum PlaceType {
    /** Point-like place. */
    POINT,

    /** Country. */
    COUNTRY,

    /** City. */
    CITY,

    /** Street. */
    STREET,

    /** Postal code. */
    POSTCODE,

    /** Building. */
    BUILDING,

    /** Park. */
    PARK,

    /** POI. */
    POI;

    /**
     * The ordinal is the value exchanged with native code, so the declaration order must not
     * change.
     */
    public int toInt()
    {
        return ordinal();
    }

    public static PlaceType fromInt(int internalValue)
    {
        // Throws ArrayIndexOutOfBoundsException for values outside 0 to 7.
        return values[internalValue];
    }

    /**
     * Cached so that values() does not copy the array on every lookup.
     */
    private static final PlaceType[] values = values();
}
