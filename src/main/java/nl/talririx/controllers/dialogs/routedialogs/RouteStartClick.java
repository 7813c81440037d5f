/*
 * Calls launchAlternateRoute between entries 0 and 1 of the popup's getRoute4 list, then closes
 * the popup.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

final class RouteStartClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      ArrayList route = TestManagerPopup.getRoute4(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      TestManagerPopup.launchAlternateRoute(this.dialog, (LatLng)from, (LatLng)to);
      // Dismissal happens only when the launch call returns normally.
      this.dialog.dismiss();
   }

   RouteStartClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
