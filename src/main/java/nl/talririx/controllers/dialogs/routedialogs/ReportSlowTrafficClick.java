/*
 * Reports IncidentType.SLOWING_DOWN_TRAFFIC by passing getRoute7's points 0 and 1, the popup's
 * camera center and its heading to launchRouteWithType, then dismisses the popup.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import nl.talririx.fmcore.data.model.reports.IncidentType;

final class ReportSlowTrafficClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      ArrayList route = TestManagerPopup.getRoute7(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      // The heading comes from getCameraHeading on the same popup and is read after
      // getCameraCenter, following argument order.
      TestManagerPopup.launchRouteWithType(this.dialog, (LatLng)from, (LatLng)to, IncidentType.SLOWING_DOWN_TRAFFIC, TestManagerPopup.getCameraCenter(this.dialog), TestManagerPopup.getCameraHeading(this.dialog));
      this.dialog.dismiss();
   }

   ReportSlowTrafficClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
