/*
 * Reports FOG. Entries 0 and 1 of getRoute7 become from and to for launchRouteWithType, together
 * with the popup's camera center and heading, and the popup is dismissed afterwards.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import nl.talririx.fmcore.data.model.reports.IncidentType;

final class ReportFogClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      // A list with fewer than two entries throws IndexOutOfBoundsException here, so nothing is
      // reported and the popup is not dismissed.
      ArrayList route = TestManagerPopup.getRoute7(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      TestManagerPopup.launchRouteWithType(this.dialog, (LatLng)from, (LatLng)to, IncidentType.FOG, TestManagerPopup.getCameraCenter(this.dialog), TestManagerPopup.getCameraHeading(this.dialog));
      this.dialog.dismiss();
   }

   ReportFogClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
