/*
 * Wraps TrajectTracker.onLocationUpdate as a one-argument function bound to a tracker. invoke
 * casts its argument to a Location and forwards it together with the receiver. The other methods
 * give the name, owning class and signature that Kotlin reflection reads.
 */
package nl.talririx.fmcore.service.alert;

import android.location.Location;

import kotlin.jvm.internal.Reflection;

final class LocationUpdateFunction extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
  @Override public final Object invoke(Object p1) {
    TrajectTracker.onLocationUpdate((TrajectTracker)this.receiver, (Location)p1);
    return kotlin.Unit.INSTANCE;
  }

  LocationUpdateFunction(TrajectTracker tracker) {
    super(1, tracker);
  }

  @Override public final String getName() {
    return "onLocationUpdate";
  }

  @Override public final kotlin.reflect.KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(TrajectTracker.class);
  }

  @Override public final String getSignature() {
    return "onLocationUpdate(Landroid/location/Location;)V";
  }
}
