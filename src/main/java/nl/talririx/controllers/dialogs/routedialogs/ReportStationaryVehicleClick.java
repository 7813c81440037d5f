/*
 * Calls launchRouteWithType with IncidentType.STATIONARY_VEHICLE between the first two getRoute7
 * points, passing the popup's camera center and heading, then dismisses the popup.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import nl.talririx.fmcore.data.model.reports.IncidentType;

final class ReportStationaryVehicleClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      // Both entries must be LatLng. A null entry is passed on as null, since casting null does
      // not fail.
      ArrayList route = TestManagerPopup.getRoute7(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      TestManagerPopup.launchRouteWithType(this.dialog, (LatLng)from, (LatLng)to, IncidentType.STATIONARY_VEHICLE, TestManagerPopup.getCameraCenter(this.dialog), TestManagerPopup.getCameraHeading(this.dialog));
      this.dialog.dismiss();
   }

   ReportStationaryVehicleClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
