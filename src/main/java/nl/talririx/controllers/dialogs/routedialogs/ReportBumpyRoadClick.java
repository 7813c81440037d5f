/*
 * Calls launchRouteWithType with getRoute7's points 0 and 1, IncidentType.BUMPY_ROAD and the
 * popup's camera center and heading, then closes the popup.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import nl.talririx.fmcore.data.model.reports.IncidentType;

final class ReportBumpyRoadClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      ArrayList route = TestManagerPopup.getRoute7(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      // Java evaluates arguments left to right, so the camera center is read before the heading.
      TestManagerPopup.launchRouteWithType(this.dialog, (LatLng)from, (LatLng)to, IncidentType.BUMPY_ROAD, TestManagerPopup.getCameraCenter(this.dialog), TestManagerPopup.getCameraHeading(this.dialog));
      this.dialog.dismiss();
   }

   ReportBumpyRoadClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
