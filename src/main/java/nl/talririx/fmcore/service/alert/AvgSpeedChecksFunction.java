package nl.talririx.fmcore.service.alert;

import c.e.b.y;

import java.util.List;

/**
 * Forwards each list of checks emitted for the area to the tracker, which replaces its current
 * list with it.
 */
final class AvgSpeedChecksFunction extends c.e.b.k implements c.e.a.b_2 {
  @Override public final Object invoke(Object p1) {
    List p11 = (List)p1;
      c.e.b.l.b(p11, "p1");
      TrajectTracker.applyAvgSpeedChecksInArea((TrajectTracker) this.receiver, p11);
      return c.o.a;
  }

  AvgSpeedChecksFunction(TrajectTracker tracker) {
    super(1, tracker);
  }

  @Override public final String getName() {
    return "setAvgSpeedChecksInArea";
  }

  @Override public final c.g.d_2 getOwner() {
    return y.a(TrajectTracker.class);
  }

  @Override public final String getSignature() {
    return "setAvgSpeedChecksInArea(Ljava/util/List;)V";
  }
}
