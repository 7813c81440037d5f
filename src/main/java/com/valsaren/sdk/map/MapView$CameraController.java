package com.valsaren.sdk.map;

import android.graphics.Rect;

import com.valsaren.sdk.common.MapRectangle;

/**
 * Object able to manipulate camera
 */
public final class MapView$CameraController {
    /**
     * The value is in seconds, the same unit as durationSeconds in animateCamera.
     */
    public static final float DEFAULT_ANIMATION_DURATION = 0.5f;
    /**
     * Every method reads mapView.mapManager at call time. The controller therefore follows a
     * manager replaced through setMapManager, but it throws NullPointerException while none is
     * attached.
     */
    final MapView mapView;

    MapView$CameraController(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Get the CameraPosition currently used by MapManager
     * @return Camera position currently used by MapManger
     */
    public final CameraPosition getCameraPosition() {
        return mapView.mapManager.getCameraPosition();
    }

    /**
     * Calculate and return the CameraPosition from MapRectangle
     * @param mapRectangle MapRectangle that is used to calculate CameraPosition
     * @param maxAutoZoomLevel CameraPosition's zoom will never be higher than the passed parameter
     * @param heightInDegrees Camera's tilt in degrees
     * @return Calculated camera position from passed parameters
     */
    public final CameraPosition getCameraPositionForMapRectangle(
            MapRectangle mapRectangle, float maxAutoZoomLevel, float heightInDegrees) {
        // The manager receives null padding and -1 as the direction. It is the manager that
        // decides what these mean.
        return this.getCameraPositionForMapRectangle(mapRectangle, maxAutoZoomLevel,
                heightInDegrees, null, -1f);
    }

    /**
     * Calculate and return the CameraPosition from MapRectangle
     * @param mapRectangle MapRectangle that is used to calculate CameraPosition
     * @param maxAutoZoomLevel CameraPosition's zoom will never be higher than the passed parameter
     * @param heightInDegrees Camera's tilt in degrees
     * @param padding padding used to calculate the MapRectangle direction and zoom, 0,0 -> Rect.left,top,right,bottom
     * @param customDirection Specified CameraPosition's direction - north is 0, east is 90 degrees etc.
     * @return The parameters of new zoom and direction to be set directly in the CameraPosition
     */
    public final CameraPosition getCameraPositionForMapRectangle(
            MapRectangle mapRectangle, float maxAutoZoomLevel, float heightInDegrees,
            Rect padding, float customDirection) {
        return mapView.mapManager.getCameraPositionForMapRectangle(mapRectangle,
                maxAutoZoomLevel, heightInDegrees, padding, customDirection);
    }

    /**
     * Execute CameraPosition, this change will not be animated.
     * @param cameraPosition CameraPosition that new camera has
     */
    public final void moveCamera(CameraPosition cameraPosition) {
        mapView.mapManager.moveCamera(cameraPosition);
    }

    /**
     * Execute CameraPosition with an animation (duration of DEFAULT_ANIMATION_DURATION), no callback is called about when animation finishes
     * @param cameraPosition CameraPosition that new camera has
     */
    public final void animateCamera(CameraPosition cameraPosition) {
        // With a null listener, nothing is notified when the animation ends.
        animateCamera(cameraPosition, DEFAULT_ANIMATION_DURATION, null);
    }

    /**
     * Execute CameraPosition with an animation (duration of DEFAULT_ANIMATION_DURATION), with callback about the end of the animation
     * @param cameraPosition CameraPosition that new camera has
     * @param animationListener animation listener object to be notified about the animation end
     */
    public final void animateCamera(CameraPosition cameraPosition, MapView$CameraAnimationListener animationListener) {
        animateCamera(cameraPosition, DEFAULT_ANIMATION_DURATION, animationListener);
    }

    /**
     * Execute CameraPosition with an animation, with callback about the end of the animation
     * @param cameraPosition CameraPosition that new camera has
     * @param durationSeconds duration of the camera animation in seconds
     * @param animationListener animation listener object to be notified about the animation end
     */
    public final void animateCamera(CameraPosition cameraPosition, float durationSeconds, MapView$CameraAnimationListener animationListener) {
        mapView.mapManager.animateCamera(cameraPosition, durationSeconds, animationListener);
    }

    /**
     * Stops the currently running camera animation
     */
    public final void stopAnimation() {
        mapView.mapManager.stopCameraAnimation();
    }

    /**
     * Add listener for camera movements
     * @see MapView$CameraMovementListener
     * @see CameraMovementReason
     * @see MapView$CameraMovementListener#onCameraMoved(CameraMovementReason)
     * @param listener CameraMovementListener to be added
     */
    public final void addCameraMovementListener(MapView$CameraMovementListener listener) {
        // Goes through MapView so that controller and view share one listener list and one
        // registration of the manager bridge.
        mapView.addCameraMovementListener(listener);
    }

    /**
     * Remove listener for camera movements
     * @see MapView$CameraMovementListener
     * @see CameraMovementReason
     * @see MapView$CameraMovementListener#onCameraMoved(CameraMovementReason)
     * @param listener CameraMovementListener to be removed
     */
    public final void removeCameraMovementListener(MapView$CameraMovementListener listener) {
        mapView.removeCameraMovementListener(listener);
    }
}
