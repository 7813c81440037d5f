/*
 * Sends IncidentType.TRAFFIC to launchRouteWithType, with from and to taken from entries 0 and 1
 * of getRoute7, plus the popup's camera center and heading, before dismissing.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import nl.talririx.fmcore.data.model.reports.IncidentType;

final class ReportTrafficClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      ArrayList route = TestManagerPopup.getRoute7(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      TestManagerPopup.launchRouteWithType(this.dialog, (LatLng)from, (LatLng)to, IncidentType.TRAFFIC, TestManagerPopup.getCameraCenter(this.dialog), TestManagerPopup.getCameraHeading(this.dialog));
      // Runs only after launchRouteWithType returns; an exception there leaves the popup showing.
      this.dialog.dismiss();
   }

   ReportTrafficClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
