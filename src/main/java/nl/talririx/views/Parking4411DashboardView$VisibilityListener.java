/*
 * Subscriber to the information alert visibility bus. Each Boolean it gets is stored as the
 * dashboard's dashboardVisible flag, and the dashboard then redraws.
 */
package nl.talririx.views;

import rx.functions.Action1;

final class Parking4411DashboardView$VisibilityListener<T> implements Action1 {
   final Parking4411DashboardView view;

   Parking4411DashboardView$VisibilityListener(Parking4411DashboardView view) {
      this.view = view;
   }

   @Override
   public final void call(Object value) {
      Boolean visible = (Boolean)value;
      Parking4411DashboardView target = this.view;
      Parking4411DashboardView.setDashboardVisible(target, visible.booleanValue());
      Parking4411DashboardView.refresh(this.view);
   }
}
