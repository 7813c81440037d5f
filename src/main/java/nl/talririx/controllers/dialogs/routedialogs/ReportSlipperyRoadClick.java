/*
 * Calls launchRouteWithType for IncidentType.SLIPPERY_ROAD using getRoute7 entries 0 and 1 and the
 * popup's camera center and heading. The popup is dismissed once that call returns.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import nl.talririx.fmcore.data.model.reports.IncidentType;

final class ReportSlipperyRoadClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      // This handler ignores any entries beyond index 1.
      ArrayList route = TestManagerPopup.getRoute7(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      TestManagerPopup.launchRouteWithType(this.dialog, (LatLng)from, (LatLng)to, IncidentType.SLIPPERY_ROAD, TestManagerPopup.getCameraCenter(this.dialog), TestManagerPopup.getCameraHeading(this.dialog));
      this.dialog.dismiss();
   }

   ReportSlipperyRoadClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
