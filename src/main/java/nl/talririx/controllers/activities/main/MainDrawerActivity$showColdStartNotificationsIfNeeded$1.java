/*
 * Reports the outcome of a permission request: it takes a permission name and whether it was
 * accepted, logs both and posts the accepted flag to the location permission bus.
 */
package nl.talririx.controllers.activities.main;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.logging.ReportLogger;

final class MainDrawerActivity$showColdStartNotificationsIfNeeded$1 extends Lambda implements Function2 {
	/**
	 * One shared instance is enough because the lambda holds no state.
	 */
	public static final MainDrawerActivity$showColdStartNotificationsIfNeeded$1 INSTANCE;

	static {
		INSTANCE = new MainDrawerActivity$showColdStartNotificationsIfNeeded$1();
	}

	MainDrawerActivity$showColdStartNotificationsIfNeeded$1() {
		super(2);
	}

	@Override
	public final Object invoke(final Object o1, final Object o2) {
		// The second argument must be a Boolean; null throws on unboxing.
		this.invoke((String)o1, ((Boolean)o2).booleanValue());
		return Unit.INSTANCE;
	}

	public final void invoke(final String permission, final boolean accepted) {
		Intrinsics.checkParameterIsNotNull(permission, "permission");
		ReportLogger.getLogger().info("[PERMISSIONS] " + permission + " permission accepted: " + accepted);
		LocationBuses.getPermissionBus().post(accepted);
	}
}
