/*
 * One-shot layout callback that takes the map's current camera target and zoom and moves the
 * camera to that same position after the speed camera panel has laid out.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;

final class CameraRestoreListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final SpeedCamManageFragment fragment;

  @Override
  public final void onGlobalLayout() {
    // If the panel or its observer is gone, nothing is removed and the listener stays registered.
    if (this.fragment.newSpeedcam != null && this.fragment.newSpeedcam.getViewTreeObserver() != null) {
      this.fragment.newSpeedcam.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      try {
        // Any exception from reading or moving the camera is swallowed, so the camera stays as it
        // was.
        this.fragment.mapController.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(this.fragment.mapController.getCameraPosition().target, this.fragment.mapController.getCameraPosition().zoom)));
      } catch (Exception ignored) {
      }
    }

  }

  CameraRestoreListener(SpeedCamManageFragment fragment) {
    this.fragment = fragment;
  }
}
