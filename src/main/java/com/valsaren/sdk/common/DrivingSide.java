package com.valsaren.sdk.common;

/** Side that vehicles must follow on the road. */
public enum DrivingSide {
    /** Vehicles drive on the right side of the road. */
    RIGHT,

    /** Vehicles drive on the left side of the road. */
    LEFT
}
