/*
 * Sends a BRIDGE_OPEN report. The first two LatLng points of getRoute7, plus the popup's camera
 * center and heading, go to launchRouteWithType, after which the popup is dismissed.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import nl.talririx.fmcore.data.model.reports.IncidentType;

final class ReportBridgeOpenClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      // Every Report handler here reads this same getRoute7 list, so it needs two LatLng entries
      // before any of those buttons is pressed.
      ArrayList route = TestManagerPopup.getRoute7(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      TestManagerPopup.launchRouteWithType(this.dialog, (LatLng)from, (LatLng)to, IncidentType.BRIDGE_OPEN, TestManagerPopup.getCameraCenter(this.dialog), TestManagerPopup.getCameraHeading(this.dialog));
      this.dialog.dismiss();
   }

   ReportBridgeOpenClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
