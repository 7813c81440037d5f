/*
 * Two orientations, converted to and from their ordinal integers.
 */
package com.valsaren.sdk.map;

public enum OrientationIn3D {
    VERTICAL, HORIZONTAL;
    private static final OrientationIn3D[] values = OrientationIn3D.values();

    public final int toInt() {
        return this.ordinal();
    }

    /**
     * For example, fromInt(1) returns HORIZONTAL, and any value outside 0–1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final OrientationIn3D fromInt(int value) {
        return values[value];
    }
}
