/*
 * Reports IncidentType.WEGAFSLUITING. launchRouteWithType gets entries 0 and 1 of getRoute7 as
 * from and to, plus the popup's camera center and heading, before the popup is dismissed.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import nl.talririx.fmcore.data.model.reports.IncidentType;

final class ReportRoadClosureClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      // Entry 0 is passed as from and entry 1 as to; swapping them reverses the direction given to
      // launchRouteWithType.
      ArrayList route = TestManagerPopup.getRoute7(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      TestManagerPopup.launchRouteWithType(this.dialog, (LatLng)from, (LatLng)to, IncidentType.WEGAFSLUITING, TestManagerPopup.getCameraCenter(this.dialog), TestManagerPopup.getCameraHeading(this.dialog));
      this.dialog.dismiss();
   }

   ReportRoadClosureClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
