/*
 * Wraps RoadClosureValidator's handleNotificationEvent as a Kotlin function reference bound to one
 * validator instance, so it can be passed as a one-argument function over NotificationEvent.
 * invoke casts the argument and forwards it through the static bridge callHandleNotificationEvent.
 * The name, owner and signature methods supply the metadata Kotlin reflection reads for the
 * reference.
 */
package nl.talririx.navigation.lba;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import nl.talririx.fmcore.models.bus.NotificationEvent;

final class NotificationEventFunction
  extends FunctionReference
  implements Function1
{
  NotificationEventFunction(RoadClosureValidator validator)
  {
    super(1, validator);
  }
  
  @Override
  public final Object invoke(Object argument)
  {
    // A non-NotificationEvent argument fails here with ClassCastException.
    NotificationEvent event = (NotificationEvent) argument;
    RoadClosureValidator.callHandleNotificationEvent((RoadClosureValidator) receiver, event);
    // Unit.INSTANCE is the Kotlin result for a function with no value.
    return Unit.INSTANCE;
  }
  
  @Override
  public final String getName()
  {
    return "handleNotificationEvent";
  }
  
  @Override
  public final KDeclarationContainer getOwner()
  {
    return Reflection.getOrCreateKotlinClass(RoadClosureValidator.class);
  }
  
  @Override
  public final String getSignature()
  {
    return "handleNotificationEvent(Lnl/talririx/fmcore/models/eventbuses/NotificationEvent;)V";
  }
}
