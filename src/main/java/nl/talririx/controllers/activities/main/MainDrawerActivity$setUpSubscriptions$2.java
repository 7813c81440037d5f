/*
 * Wraps the activity's onRouteEvent as a one-argument function bound to a MainDrawerActivity. The
 * generic invoke casts its argument to RouteEvent, which throws ClassCastException for any other
 * type, forwards it and returns Unit; the other three methods describe the target for Kotlin
 * reflection.
 */
package nl.talririx.controllers.activities.main;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

import nl.talririx.models.bus.RouteEvent;

final class MainDrawerActivity$setUpSubscriptions$2 extends FunctionReference implements Function1 {
	@Override
	public final Object invoke(final Object p1) {
		invoke((RouteEvent)p1);
		return Unit.INSTANCE;
	}

	public final void invoke(RouteEvent p1) {
		// A null event throws here instead of reaching onRouteEvent.
		Intrinsics.checkParameterIsNotNull(p1, "p1");
		((MainDrawerActivity)this.receiver).onRouteEvent(p1);
	}

	MainDrawerActivity$setUpSubscriptions$2(final MainDrawerActivity activity) {
		// Arity 1, with the activity as the receiver used in invoke.
		super(1, activity);
	}

	@Override
	public final String getName() {
		return "onRouteEvent";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(MainDrawerActivity.class);
	}

	@Override
	public final String getSignature() {
		return "onRouteEvent(Lnl/talririx/models/eventbuses/RouteEvent;)V";
	}
}
