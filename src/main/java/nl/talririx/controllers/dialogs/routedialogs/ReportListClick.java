/*
 * Passes no IncidentType or camera values, unlike the typed report handlers. Instead getRoute7's
 * points 0 and 1 plus the getRoute8 result go to launchRouteWithPoints, then the popup closes.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

final class ReportListClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      ArrayList route = TestManagerPopup.getRoute7(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      // getRoute8's result is cast to a raw List, so its element type is not checked here.
      TestManagerPopup.launchRouteWithPoints(this.dialog, (LatLng)from, (LatLng)to, (List)TestManagerPopup.getRoute8(this.dialog));
      this.dialog.dismiss();
   }

   ReportListClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
