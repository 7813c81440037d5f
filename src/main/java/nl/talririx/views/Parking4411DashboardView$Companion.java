package nl.talririx.views;

final class Parking4411DashboardView$Companion extends c.e.b.m implements c.e.a.b_2 {
   final Parking4411DashboardView view;

   Parking4411DashboardView$Companion(Parking4411DashboardView view) {
      super(1);
      this.view = view;
   }

   @Override
   public final Object invoke(Object value) {
      this.invoke(((Boolean)value).booleanValue());
      return c.o.a;
   }

   /**
    * Stores the zone flag sent through the monitor callback, then recomputes visibility straight
    * away.
    */
   public final void invoke(boolean show) {
      Parking4411DashboardView.setShowInParkingZone(this.view, show);
      Parking4411DashboardView.refresh(this.view);
   }
}
