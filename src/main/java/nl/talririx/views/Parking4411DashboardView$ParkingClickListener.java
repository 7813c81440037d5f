/*
 * Click handler for the dashboard container; it opens the same parking location screen and logs
 * the same event as the button handler.
 */
package nl.talririx.views;

import android.view.View;

final class Parking4411DashboardView$ParkingClickListener implements View.OnClickListener {
   final Parking4411DashboardView view;

   Parking4411DashboardView$ParkingClickListener(Parking4411DashboardView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      Parking4411DashboardView.openParkingLocation(this.view);
   }
}
