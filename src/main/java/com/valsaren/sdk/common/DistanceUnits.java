package com.valsaren.sdk.common;

/** A distance units type. */
public enum DistanceUnits {
    /** The distance units symbol is "km". */
    KILOMETERS,

    /** The distance units symbols are "mi" or "ft". */
    MILES_FEET,

    /** The distance units symbols are "mi" or "yd". */
    MILES_YARDS
}
