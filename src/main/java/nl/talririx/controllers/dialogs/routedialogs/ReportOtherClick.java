/*
 * Calls launchRouteWithType with IncidentType.OTHER between points 0 and 1 of getRoute7, along
 * with the popup's camera center and heading, then dismisses the popup.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import nl.talririx.fmcore.data.model.reports.IncidentType;

final class ReportOtherClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      // The raw ArrayList is read without generics. A non-LatLng entry therefore shows up only at
      // the casts in the launch call, as a ClassCastException.
      ArrayList route = TestManagerPopup.getRoute7(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      // Sent as OTHER, which differs from ReportUnspecifiedClick: that button passes no
      // IncidentType and uses startCameraRoute.
      TestManagerPopup.launchRouteWithType(this.dialog, (LatLng)from, (LatLng)to, IncidentType.OTHER, TestManagerPopup.getCameraCenter(this.dialog), TestManagerPopup.getCameraHeading(this.dialog));
      this.dialog.dismiss();
   }

   ReportOtherClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
