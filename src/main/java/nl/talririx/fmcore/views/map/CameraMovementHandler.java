/*
 * Reacts to camera movement on the map of a ValsarenFragment. A move caused by a gesture shows the
 * follow-user button, posts true on the hide-map-views bus and stops following. It then schedules
 * a return to follow mode 10 seconds later. Every movement, whatever its reason, is passed on to
 * the fragment's overlay manager.
 */
package nl.talririx.fmcore.views.map;

import android.view.View;

import com.valsaren.sdk.map.CameraMovementReason;
import com.valsaren.sdk.map.MapView;
import com.valsaren.sdk.map.MapView$CameraController;
import com.valsaren.sdk.map.MapView$CameraMovementListener;

import nl.talririx.fmcore.models.bus.HideMapViewsBus;
import nl.talririx.fmcore.valsaren.ValsarenOverlayManager;

final class CameraMovementHandler implements MapView$CameraMovementListener {

    final ValsarenFragment fragment;

    @Override
    public final void onCameraMoved(CameraMovementReason cameraMovementReason) {
        if (cameraMovementReason == CameraMovementReason.GESTURE) {
            if (fragment.followUserButton != null) {
                fragment.followUserButton.setVisibility(View.VISIBLE);
            }

            HideMapViewsBus.getHideMapViews().post(true);

            fragment.stopFollowing();

            // Clearing all pending callbacks first restarts the countdown on each gesture, so
            // follow mode comes back 10 s after the last gesture, not the first. This also drops
            // anything else posted on fragment.handler.
            fragment.handler.removeCallbacksAndMessages(null);
            fragment.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // The delayed run can fire after the fragment has left its activity, so
                    // nothing is touched unless it is still added.
                    if (fragment.isAdded()) {
                        MapView$CameraController cameraController;
                        MapView mapView = fragment.mapView;
                        if (mapView != null) {
                            cameraController = mapView.getCameraController();
                            if (cameraController != null) {
                                cameraController.stopAnimation();
                            }
                        }

                        fragment.updateFollowMode();
                        // Posting false here matches the true posted when the gesture began.
                        HideMapViewsBus.getHideMapViews().post(Boolean.valueOf(false));
                    }
                }

            }, 10000);
        }

        // reportControllerOf returns null until onViewCreated has built the manager, so early
        // movements are not forwarded.
        ValsarenOverlayManager overlayManager = ValsarenFragment.reportControllerOf(fragment);
        if (overlayManager != null) {
            overlayManager.onCameraMoved(cameraMovementReason);
        }

    }

    CameraMovementHandler(ValsarenFragment fragment) {
        this.fragment = fragment;
    }
}
