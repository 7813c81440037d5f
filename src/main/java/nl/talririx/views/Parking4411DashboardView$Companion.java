/*
 * Callback handed to the dashboard's SpeedMonitor. Each boolean it receives becomes the
 * dashboard's showInParkingZone flag, and the dashboard then redraws.
 */
package nl.talririx.views;

final class Parking4411DashboardView$Companion extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   final Parking4411DashboardView view;

   Parking4411DashboardView$Companion(Parking4411DashboardView view) {
      super(1);
      this.view = view;
   }

   @Override
   public final Object invoke(Object value) {
      // Unboxes the generic Function1 argument; a non-Boolean value would throw
      // ClassCastException.
      this.invoke(((Boolean)value).booleanValue());
      return kotlin.Unit.INSTANCE;
   }

   public final void invoke(boolean show) {
      Parking4411DashboardView.setShowInParkingZone(this.view, show);
      Parking4411DashboardView.refresh(this.view);
   }
}
