/*
 * Click handler that opens the speed camera management activity. It puts the map's current camera
 * target (as a parcelable) and zoom into a bundle and sends that bundle under the "bundle" extra.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import nl.talririx.controllers.activities.speedcammanagement.SpeedcamManagementActivity_;

final class OpenSpeedcamManagementListener implements View.OnClickListener {
  final SpeedCamManageFragment fragment;

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(this.fragment.getContext(), SpeedcamManagementActivity_.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("CameraLatLng", this.fragment.mapController.getCameraPosition().target);
    bundle.putFloat("Zoom", this.fragment.mapController.getCameraPosition().zoom);
    intent.putExtra("bundle", bundle);
    this.fragment.startActivity(intent);
  }

  OpenSpeedcamManagementListener(SpeedCamManageFragment fragment) {
    this.fragment = fragment;
  }
}
