/*
 * Callback told each time the camera moves, with the reason for the movement.
 */
package com.valsaren.sdk.map;

public interface MapView$CameraMovementListener {
    void onCameraMoved(CameraMovementReason reason);
}
