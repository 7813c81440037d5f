/*
 * Wraps the activity's onCountryChanged as a one-argument function bound to a MainDrawerActivity,
 * forwarding an int and returning Unit. The other three methods describe the target for Kotlin
 * reflection.
 */
package nl.talririx.controllers.activities.main;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

final class MainDrawerActivity$setUpSubscriptions$3 extends FunctionReference implements Function1 {
	@Override
	public final Object invoke(final Object p1) {
		// Any Number is accepted and narrowed with intValue; a null argument throws
		// NullPointerException here, because there is no explicit null check.
		invoke(((Number)p1).intValue());
		return Unit.INSTANCE;
	}

	public final void invoke(int p1) {
		((MainDrawerActivity)this.receiver).onCountryChanged(p1);
	}

	MainDrawerActivity$setUpSubscriptions$3(final MainDrawerActivity activity) {
		super(1, activity);
	}

	@Override
	public final String getName() {
		return "onCountryChanged";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(MainDrawerActivity.class);
	}

	@Override
	public final String getSignature() {
		return "onCountryChanged(I)V";
	}
}
