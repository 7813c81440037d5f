/*
 * Click handler for the open-parking button; it opens the parking location screen and logs the
 * analytics event through the dashboard.
 */
package nl.talririx.views;

import android.view.View;

final class Parking4411DashboardView$LabelClickListener implements View.OnClickListener {
   final Parking4411DashboardView view;

   Parking4411DashboardView$LabelClickListener(Parking4411DashboardView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      Parking4411DashboardView.openParkingLocation(this.view);
   }
}
