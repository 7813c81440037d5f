/*
 * One-shot layout callback for the speed camera screen. After the first layout pass it hands the
 * measured panel and button heights to the map controller as padding, then moves the camera to the
 * stored target at a fixed zoom of 11.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

final class CameraFitListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final SpeedCamManageFragment fragment;
  final LatLng target;

  @Override
  public final void onGlobalLayout() {
    // The listener removes itself first, so the padding and camera move happen after the first
    // layout only, once real heights exist.
    this.fragment.newSpeedcam.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    int height = this.fragment.newSpeedcam.getHeight();
    int bottomPadding = this.fragment.newButton.getHeight();
    this.fragment.mapController.putPadding("Flitspaalbeheer", 0, height, bottomPadding);
    this.fragment.mapController.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(this.target, 11.0F)));
  }

  CameraFitListener(SpeedCamManageFragment fragment, LatLng target) {
    this.fragment = fragment;
    this.target = target;
  }
}
