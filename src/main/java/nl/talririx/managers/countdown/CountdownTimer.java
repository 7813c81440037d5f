package nl.talririx.managers.countdown;

import c.e.a.d_2;
import c.e.b.l;
import c.o;

import java.util.Date;
import java.util.Timer;

public final class CountdownTimer {

	//region Private Properties

	private Timer timer;

	//endregion

	//region Working Methods

	public final void start(Date startDate, d_2<? super String, ? super String, ? super String, o> callback) {
		l.b(startDate, "startDate");
		l.b(callback, "callback");

		// Cancels any earlier Timer first, so only one task is ever calling back.
		stop();

		final Timer timer = new Timer();
		final CountdownTask task = new CountdownTask(startDate, callback);

		// The first tick runs at once, then every 1000 ms at a fixed rate.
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
