/*
 * Passes the first two points of the popup's getRoute2 list to launchRoute as from and to, then
 * dismisses the popup.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

final class ConfirmAlternateRouteClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      // Index 0 is the start and index 1 the end. A shorter list throws before anything is
      // launched.
      ArrayList route = TestManagerPopup.getRoute2(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      TestManagerPopup.launchRoute(this.dialog, (LatLng)from, (LatLng)to);
      this.dialog.dismiss();
   }

   ConfirmAlternateRouteClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
