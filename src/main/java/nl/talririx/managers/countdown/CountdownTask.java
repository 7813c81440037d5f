/*
 * Computes the time elapsed since a start date and hands it to a three-string callback through
 * UiUtilsKt.post, as zero-padded hours, minutes and seconds. CountdownTimer runs it once per
 * second.
 */
package nl.talririx.managers.countdown;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

import java.util.Date;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import nl.talririx.extensions.UiUtilsKt;

public final class CountdownTask extends TimerTask {

	//region Private Properties

	private final Function3 callback;
	private final Date startDate;

	//endregion

	//region Init

	CountdownTask(Date startDate, Function3 callback) {
		this.startDate = startDate;
		this.callback = callback;
	}

	//endregion

	//region Working Methods

	@Override
	public void run() {
		// Negative when startDate lies ahead of the device clock.
		final long elapsedMilli = System.currentTimeMillis() - startDate.getTime();

		// Start date still lies in the future
		if (elapsedMilli < 0) {
			UiUtilsKt.post(() -> {
				callback.invoke("00", "00", "00");
				return Unit.INSTANCE;
			});
		} else {
			// Example: 3,723,000 ms gives 1 h, the remaining 123,000 ms give 2 min, and the last
			// 3,000 ms give 3 s, sent as "01", "02", "03". Hours are not capped at 24, so 100 h or
			// more yields three digits.
			final long hours = TimeUnit.MILLISECONDS.toHours(elapsedMilli);
			final long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMilli - TimeUnit.HOURS.toMillis(hours));
			final long seconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMilli - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));

			final String h = hours < 10 ? "0" + hours : String.valueOf(hours);
			final String m = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
			final String s = seconds < 10 ? "0" + seconds : String.valueOf(seconds);

			UiUtilsKt.post(() -> {
				callback.invoke(h, m, s);
				return Unit.INSTANCE;
			});
		}
	}

	//endregion
}
