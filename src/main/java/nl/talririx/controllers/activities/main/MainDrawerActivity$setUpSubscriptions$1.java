/*
 * Wraps the activity's onNotificationEvent as a one-argument function bound to a given
 * MainDrawerActivity, so it can be passed wherever a Function1 is accepted. The generic invoke
 * casts its argument to NotificationEvent, forwards it and returns Unit, while getName, getOwner
 * and getSignature describe the target for Kotlin reflection.
 */
package nl.talririx.controllers.activities.main;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

import nl.talririx.fmcore.models.bus.NotificationEvent;

final class MainDrawerActivity$setUpSubscriptions$1 extends FunctionReference implements Function1 {
	@Override
	public final Object invoke(final Object p1) {
		invoke((NotificationEvent)p1);
		return Unit.INSTANCE;
	}

	public final void invoke(NotificationEvent p1) {
		// A null event throws here, before the activity is reached.
		Intrinsics.checkParameterIsNotNull(p1, "p1");
		((MainDrawerActivity)this.receiver).onNotificationEvent(p1);
	}

	MainDrawerActivity$setUpSubscriptions$1(final MainDrawerActivity activity) {
		// Arity 1; the activity becomes the receiver that invoke casts and calls.
		super(1, activity);
	}

	@Override
	public final String getName() {
		return "onNotificationEvent";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(MainDrawerActivity.class);
	}

	@Override
	public final String getSignature() {
		return "onNotificationEvent(Lnl/talririx/fmcore/models/eventbuses/NotificationEvent;)V";
	}
}
