/*
 * Follows the same flow as RouteStartClick and RouteEndClick but reads getRoute6. Its points 0 and
 * 1 go to launchAlternateRoute, then the popup is dismissed.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

final class RouteMidClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      ArrayList route = TestManagerPopup.getRoute6(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      // launchAlternateRoute takes only the two points, with no incident or camera values.
      TestManagerPopup.launchAlternateRoute(this.dialog, (LatLng)from, (LatLng)to);
      this.dialog.dismiss();
   }

   RouteMidClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
