/*
 * Reasons for a camera move, each mapped to and from its ordinal int.
 */
package com.valsaren.sdk.map;

public enum CameraMovementReason {
    GESTURE,
    SDK_ANIMATION,
    USER_ANIMATION;

    /**
     * Cached once, because values() builds a new array on every call.
     */
    private final static CameraMovementReason[] values = CameraMovementReason.values();

    public final int toInt() {
        return ordinal();
    }

    /**
     * Indexes by ordinal, so reordering constants changes the mapping; an int outside 0..2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static CameraMovementReason fromInt(int i) {
        return values[i];
    }
}
