/*
 * Reads speed camera details from a native object it wraps. It is only ever built from an existing
 * native pointer, and every getter queries the native side on each call.
 */
package com.valsaren.sdk.common;

import mivono.android.navigationsystem.internal.NativePointerHolder;

import java.util.Locale;

public class SpeedCameraInfo
        extends NativePointerHolder {
    protected SpeedCameraInfo(long ptr) {
        super(ptr);
    }

    public SpeedCameraType getType() {
        // The native integer is mapped by position among SpeedCameraType's constants, so a value
        // outside 0 to 5 throws an index exception.
        return SpeedCameraType.fromInt(getTypeInt());
    }

    @Override public String toString() {
        return String.format(Locale.US,
                "[(SpeedCameraInfo) ID: %s; type: %s; speed limit: %s; oriented: %s; orientation: " +
                        "%s; bidirectional: %s]", getId(), getType(), getSpeedLimit(), isOriented(),
                getOrientation(), isBidirectional());
    }

    private native int getTypeInt();

    @Override public native void destroy(long self);

    public native int getId();

    public native float getSpeedLimit();

    public native boolean isOriented();

    public native float getOrientation();

    public native boolean isBidirectional();
}
