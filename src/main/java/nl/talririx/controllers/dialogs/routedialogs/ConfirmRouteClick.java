/*
 * Follows the same flow as the other confirm handlers but reads getRoute1. It launches a route
 * between entries 0 and 1, then dismisses the popup.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

final class ConfirmRouteClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      ArrayList route = TestManagerPopup.getRoute1(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      TestManagerPopup.launchRoute(this.dialog, (LatLng)from, (LatLng)to);
      // Reached only if launchRoute returns normally; if it throws, the popup stays open.
      this.dialog.dismiss();
   }

   ConfirmRouteClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
