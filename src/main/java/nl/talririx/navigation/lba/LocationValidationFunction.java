/*
 * Wraps RoadClosureValidator's validateRoadClosures as a Kotlin function reference, so it can be
 * passed where a one-argument function taking a Location is expected. The validator is the bound
 * receiver. invoke casts the argument and forwards it through the static bridge
 * callValidateRoadClosures. The name, owner and signature methods supply the metadata Kotlin
 * reflection reads for the reference.
 */
package nl.talririx.navigation.lba;

import android.location.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class LocationValidationFunction
  extends FunctionReference
  implements Function1
{
  LocationValidationFunction(RoadClosureValidator validator)
  {
    super(1, validator);
  }
  
  @Override
  public final Object invoke(Object argument)
  {
    // An argument that is not a Location fails here with ClassCastException.
    Location location = (Location) argument;
    RoadClosureValidator.callValidateRoadClosures((RoadClosureValidator) receiver, location);
    // The bridge returns nothing, so Unit.INSTANCE is returned to meet the Kotlin function
    // contract.
    return Unit.INSTANCE;
  }
  
  @Override
  public final String getName()
  {
    return "validateRoadClosures";
  }
  
  @Override
  public final KDeclarationContainer getOwner()
  {
    return Reflection.getOrCreateKotlinClass(RoadClosureValidator.class);
  }
  
  @Override
  public final String getSignature()
  {
    return "validateRoadClosures(Landroid/location/Location;)V";
  }
}
