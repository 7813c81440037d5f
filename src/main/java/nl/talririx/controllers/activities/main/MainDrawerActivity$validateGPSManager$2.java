/*
 * Produces a new GpsSettingsChecker for the stored activity each time it is invoked.
 */
package nl.talririx.controllers.activities.main;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.talririx.managers.location.GpsSettingsChecker;

final class MainDrawerActivity$validateGPSManager$2 extends Lambda<GpsSettingsChecker> implements Function0<GpsSettingsChecker> {
	final MainDrawerActivity activity;

	MainDrawerActivity$validateGPSManager$2(final MainDrawerActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public final GpsSettingsChecker invoke() {
		// Nothing is cached here, so every call builds a separate checker.
		return new GpsSettingsChecker(this.activity);
	}
}
