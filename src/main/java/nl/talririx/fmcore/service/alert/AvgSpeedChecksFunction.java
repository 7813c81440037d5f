/*
 * Wraps TrajectTracker's checks setter as a one-argument Kotlin function bound to a tracker.
 * invoke casts its argument to a List and hands it, with the bound receiver, to
 * applyAvgSpeedChecksInArea. The other methods report the name, owner class and signature that
 * Kotlin reflection uses to describe the reference.
 */
package nl.talririx.fmcore.service.alert;

import kotlin.jvm.internal.Reflection;

import java.util.List;

final class AvgSpeedChecksFunction extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
  @Override public final Object invoke(Object p1) {
    List checks = (List)p1;
      // A null list throws here, before the tracker's list is replaced.
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(checks, "p1");
      TrajectTracker.applyAvgSpeedChecksInArea((TrajectTracker) this.receiver, checks);
      return kotlin.Unit.INSTANCE;
  }

  AvgSpeedChecksFunction(TrajectTracker tracker) {
    // Arity 1; the tracker becomes the bound receiver that invoke reads.
    super(1, tracker);
  }

  @Override public final String getName() {
    return "setAvgSpeedChecksInArea";
  }

  @Override public final kotlin.reflect.KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(TrajectTracker.class);
  }

  @Override public final String getSignature() {
    return "setAvgSpeedChecksInArea(Ljava/util/List;)V";
  }
}
