/*
 * Wraps a native collection of speed cameras, each paired with a distance.
 * getSpeedCameraInfoWithDistance passes the same index to two separate native reads and combines
 * their results into a Pair.
 */
package com.valsaren.sdk.common;

import android.util.Pair;

import mivono.android.navigationsystem.internal.NativePointerHolder;

public class SpeedCameraInfoArray
        extends NativePointerHolder {
    protected SpeedCameraInfoArray(long ptr) {
        super(ptr);
    }

    public Pair<SpeedCameraInfo, Float> getSpeedCameraInfoWithDistance(int i) {
        return new Pair<>(getSpeedCameraInfo(i), getDistance(i));
    }

    public native int size();

    @Override public native void destroy(long self);

    private native float getDistance(int i);

    private native SpeedCameraInfo getSpeedCameraInfo(int i);
}
