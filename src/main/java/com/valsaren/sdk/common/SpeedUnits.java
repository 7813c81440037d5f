package com.valsaren.sdk.common;

/** A speed units type. */
public enum SpeedUnits {
    /** The speed units symbol is "km/h". */
    KILOMETERS_PER_HOUR,
    /** The speed units symbol is "mi/h". */
    MILES_PER_HOUR
}
