/*
 * Handles each parking update from the bus. The speed monitor starts with the view's context while
 * the update reports a parking zone and stops otherwise. The update is then stored on the
 * dashboard, which redraws.
 */
package nl.talririx.views;

import android.content.Context;

import nl.talririx.managers.speedmonitor.SpeedMonitor;
import nl.talririx.services.parking.Parking4411Update;
import rx.functions.Action1;

final class Parking4411DashboardView$BusUpdateListener<T> implements Action1 {
   final Parking4411DashboardView view;

   Parking4411DashboardView$BusUpdateListener(Parking4411DashboardView view) {
      this.view = view;
   }

   @Override
   public final void call(Object value) {
      Parking4411Update update = (Parking4411Update)value;
      if(update.isInParkingZone()) {
         SpeedMonitor monitor = Parking4411DashboardView.getParkingZoneManager(this.view);
         Context context = this.view.getContext();
         monitor.start(context);
      } else {
         Parking4411DashboardView.getParkingZoneManager(this.view).stop();
      }

      // The update must be stored before refresh, because shouldShow and updateView read it from
      // the view.
      Parking4411DashboardView.setUpdate(this.view, update);
      Parking4411DashboardView.refresh(this.view);
   }
}
