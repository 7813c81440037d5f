/*
 * Owns at most one Timer driving a CountdownTask. start first stops any running timer, then
 * schedules a new task to run at once and every 1000 ms at a fixed rate; stop cancels it and
 * clears the field.
 */
package nl.talririx.managers.countdown;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.Date;
import java.util.Timer;

public final class CountdownTimer {

	//region Private Properties

	private Timer timer;

	//endregion

	//region Working Methods

	public final void start(Date startDate, Function3<? super String, ? super String, ? super String, Unit> callback) {
		Intrinsics.checkParameterIsNotNull(startDate, "startDate");
		Intrinsics.checkParameterIsNotNull(callback, "callback");

		// Without this, repeated start calls would leave older timers still firing their
		// callbacks.
		stop();

		final Timer timer = new Timer();
		final CountdownTask task = new CountdownTask(startDate, callback);

		timer.scheduleAtFixedRate(task, 0, 1000);

		this.timer = timer;
	}

	public final void stop() {
		if (timer != null) {
			timer.cancel();
		}

		timer = null;
	}

	//endregion
}
