/*
 * Report handler that takes entries 0 and 1 of the popup's getRoute7 list. It passes them, with
 * IncidentType.ONGEVAL and the popup's camera center and heading, to launchRouteWithType before
 * dismissing.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import nl.talririx.fmcore.data.model.reports.IncidentType;

final class ReportAccidentClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      ArrayList route = TestManagerPopup.getRoute7(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      // Both camera getters are called on each click; this handler keeps no copy of their values.
      TestManagerPopup.launchRouteWithType(this.dialog, (LatLng)from, (LatLng)to, IncidentType.ONGEVAL, TestManagerPopup.getCameraCenter(this.dialog), TestManagerPopup.getCameraHeading(this.dialog));
      this.dialog.dismiss();
   }

   ReportAccidentClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
