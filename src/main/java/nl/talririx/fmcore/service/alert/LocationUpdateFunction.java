package nl.talririx.fmcore.service.alert;

import android.location.Location;

import c.e.b.y;

/**
 * Forwards each Location emitted on the bus to TrajectTracker.onLocationUpdate, using the tracker
 * given to the constructor.
 */
final class LocationUpdateFunction extends c.e.b.k implements c.e.a.b_2 {
  @Override public final Object invoke(Object p1) {
    TrajectTracker.onLocationUpdate((TrajectTracker)this.receiver, (Location)p1);
    return c.o.a;
  }

  LocationUpdateFunction(TrajectTracker tracker) {
    super(1, tracker);
  }

  @Override public final String getName() {
    return "onLocationUpdate";
  }

  @Override public final c.g.d_2 getOwner() {
    return y.a(TrajectTracker.class);
  }

  @Override public final String getSignature() {
    return "onLocationUpdate(Landroid/location/Location;)V";
  }
}
