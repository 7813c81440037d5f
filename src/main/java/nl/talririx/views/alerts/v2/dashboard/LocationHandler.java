/*
 * Stores each location from the bus as the view's last location and refreshes, so the shown report
 * and its distance are re-evaluated on every update.
 */
package nl.talririx.views.alerts.v2.dashboard;

import android.location.Location;

import rx.functions.Action1;

final class LocationHandler<T> implements Action1 {
  @Override
  public final void call(Object value) {
    Location it = (Location) value;
    DashboardAlertView.setLastLocation(this.owner, it);
    DashboardAlertView.refreshReport(this.owner);
  }

  LocationHandler(DashboardAlertView view) {
    this.owner = view;
  }

  final DashboardAlertView owner;
}
