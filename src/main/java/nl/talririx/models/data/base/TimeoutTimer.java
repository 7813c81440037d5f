/*
 * Counts down for the given time, ticking every 10 ms, and leaves tick and finish handling and the
 * active flag to subclasses.
 */
package nl.talririx.models.data.base;

import android.os.CountDownTimer;

public abstract class TimeoutTimer extends CountDownTimer {
    public boolean active;

    public TimeoutTimer(long timeoutMillis) {
        super(timeoutMillis, 10);
    }

    public abstract void handleTick();

    public abstract void handleFinish();
}
