/*
 * A one-argument predicate that is true when a RoadClosureValidation has the same roadClosureId as
 * the captured one, the same test RoadClosureValidation.equals uses. The result is returned as a
 * boxed Boolean.
 */
package nl.talririx.navigation.lba;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.models.data.roadclosure.RoadClosureValidation;

final class RoadClosureIdPredicate
  extends Lambda
  implements Function1
{
  final RoadClosureValidation validation;
  
  RoadClosureIdPredicate(RoadClosureValidation validation)
  {
    super(1);
    this.validation = validation;
  }
  
  @Override
  public final Object invoke(Object argument)
  {
    RoadClosureValidation other = (RoadClosureValidation) argument;
    // areEqual compares nulls as well, so an element with a null id matches only when the captured
    // id is also null.
    return Intrinsics.areEqual((Object) other.roadClosureId, (Object) validation.roadClosureId);
  }
}
