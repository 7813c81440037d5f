/*
 * Calls launchRouteWithType with IncidentType.MAJOR_EVENT for the segment between getRoute7
 * entries 0 and 1, adding the popup's camera center and heading, then dismisses the popup.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import nl.talririx.fmcore.data.model.reports.IncidentType;

final class ReportMajorEventClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      ArrayList route = TestManagerPopup.getRoute7(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      TestManagerPopup.launchRouteWithType(this.dialog, (LatLng)from, (LatLng)to, IncidentType.MAJOR_EVENT, TestManagerPopup.getCameraCenter(this.dialog), TestManagerPopup.getCameraHeading(this.dialog));
      // Dismissal follows the launch call, so the popup stays open if that call throws.
      this.dialog.dismiss();
   }

   ReportMajorEventClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
