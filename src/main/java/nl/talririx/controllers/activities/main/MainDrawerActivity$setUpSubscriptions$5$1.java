/*
 * Wraps the activity's onDriveStateChanged as a one-argument function bound to a
 * MainDrawerActivity. The generic invoke hands a DrivingState to the typed invoke, which rejects
 * null and forwards it to the activity, then returns Unit; getName, getOwner and getSignature
 * describe the target for Kotlin reflection.
 */
package nl.talririx.controllers.activities.main;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

import nl.talririx.fmcore.models.navigation.DrivingState;

final class MainDrawerActivity$setUpSubscriptions$5$1 extends FunctionReference implements Function1 {
	@Override
	public final Object invoke(final Object p1) {
		invoke((DrivingState)p1);
		return Unit.INSTANCE;
	}

	/**
	 * p1 is cast to DrivingState in the generic invoke. Any other type throws ClassCastException
	 * there.
	 */
	public final void invoke(DrivingState p1) {
		// A null state throws here before onDriveStateChanged runs.
		Intrinsics.checkParameterIsNotNull(p1, "p1");
		((MainDrawerActivity)this.receiver).onDriveStateChanged(p1);
	}

	MainDrawerActivity$setUpSubscriptions$5$1(final MainDrawerActivity activity) {
		// Arity 1, with the activity stored as receiver for invoke to cast.
		super(1, activity);
	}

	@Override
	public final String getName() {
		return "onDriveStateChanged";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(MainDrawerActivity.class);
	}

	@Override
	public final String getSignature() {
		return "onDriveStateChanged(Lnl/talririx/fmcore/models/enums/DriveState;)V";
	}
}
