package nl.talririx.controllers.activities.main;

import c.e.a.c_2;
import c.e.b.l;
import c.e.b.m;
import c.o;

import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.logging.ReportLogger;

/**
 * Captures nothing, so one shared INSTANCE serves every call.
 */
final class MainDrawerActivity$showColdStartNotificationsIfNeeded$1 extends m implements c_2 {
	public static final MainDrawerActivity$showColdStartNotificationsIfNeeded$1 INSTANCE;

	static {
		INSTANCE = new MainDrawerActivity$showColdStartNotificationsIfNeeded$1();
	}

	MainDrawerActivity$showColdStartNotificationsIfNeeded$1() {
		super(2);
	}

	@Override
	public final Object invoke(final Object o1, final Object o2) {
		this.invoke((String)o1, ((Boolean)o2).booleanValue());
		return o.a;
	}

	/**
	 * s is the permission name and b tells whether it was accepted.
	 */
	public final void invoke(final String s, final boolean b) {
		l.b((Object)s, "permission");
		// Logged before the bus call, so the outcome is recorded even if that call throws.
		ReportLogger.getLogger().info("[PERMISSIONS] " + s + " permission accepted: " + b);
		LocationBuses.getPermissionBus().a(b);
	}
}
