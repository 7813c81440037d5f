/*
 * Holds five shared, named event buses: one for every fix, three for fixes thinned to 25 m, 50 m
 * and 250 m steps by LocationService, and a Boolean bus named LocationPermission. Kotlin's lazy
 * creates each bus on the first call to its getter, and later calls return that same instance, so
 * publishers and subscribers always meet on one object.
 */
package nl.talririx.fmcore.service.location;

import android.location.Location;

import kotlin.Lazy;
import kotlin.LazyKt;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class LocationBuses {
	private static final Lazy<EventBus<Location>> realTimeBus = LazyKt.lazy(() -> new EventBus<>("LocationRealTime"));
	private static final Lazy<EventBus<Location>> bus25M = LazyKt.lazy(() -> new EventBus<>("Location25M"));
	private static final Lazy<EventBus<Location>> bus50M = LazyKt.lazy(() -> new EventBus<>("Location50M"));
	private static final Lazy<EventBus<Location>> bus250M = LazyKt.lazy(() -> new EventBus<>("Location250M"));
	private static final Lazy<EventBus<Boolean>> permissionBus = LazyKt.lazy(() -> new EventBus<>("LocationPermission"));

	public static final EventBus<Location> getRealTimeBus() {
		return realTimeBus.getValue();
	}

	public static final EventBus<Location> getBus25M() {
		return bus25M.getValue();
	}

	public static final EventBus<Location> getBus50M() {
		return bus50M.getValue();
	}

	public static final EventBus<Location> getBus250M() {
		return bus250M.getValue();
	}

	public static final EventBus<Boolean> getPermissionBus() {
		return permissionBus.getValue();
	}
}
