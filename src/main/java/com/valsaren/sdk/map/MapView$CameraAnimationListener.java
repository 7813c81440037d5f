/*
 * Callback told when a camera animation ends, and whether it was cancelled.
 */
package com.valsaren.sdk.map;

public interface MapView$CameraAnimationListener {
    void onAnimationEnded(boolean cancelled);
}
