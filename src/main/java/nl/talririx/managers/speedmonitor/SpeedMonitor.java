/*
 * invoke receives speed updates from the inner speed provider and keeps only CURRENT_SPEED values.
 * A self-rescheduling poll on a Handler turns the stored speed into a counter of time spent slow.
 * start must come first; stop drops the provider subscriptions and every pending poll. The
 * callback fires only when the counter changes, so it reports false while the counter builds, true
 * once the counter reaches 3000, and false again after a reset.
 */
package nl.talririx.managers.speedmonitor;

import android.content.Context;
import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Polls the current speed every 500 ms and tells the callback whether the speed
 * has stayed at or below the threshold for long enough.
 */
public final class SpeedMonitor implements Function1<nl.talririx.managers.speed.SpeedUpdate, Unit> {
    public static final SpeedMonitorCompanion companion = new SpeedMonitorCompanion((byte) 0);
    private final Function1<Boolean, Unit> callback;
    private int currentSpeed;
    private final Handler handler = new Handler();
    /**
     * Starts at 1 so the first poll, where the counter is 0 or 500, always reports.
     */
    private long lastReportedMs = 1;
    private final nl.talririx.managers.speed.SpeedMonitor speedProvider = new nl.talririx.managers.speed.SpeedMonitor();
    private long speedStableMs;
    private final long stableThresholdMs = 3000L;
    private final int speedThreshold = 5;

    public SpeedMonitor(Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    @Override
    public final Unit invoke(nl.talririx.managers.speed.SpeedUpdate speedUpdate) {
        nl.talririx.managers.speed.SpeedUpdate update = speedUpdate;
        Intrinsics.checkParameterIsNotNull(update, "result");
        switch (update.speedType) {
            case CURRENT_SPEED:
                Integer num = update.speed;
                // A null speed counts as 0, which is slow.
                this.currentSpeed = num != null ? num.intValue() : 0;
                break;
        }
        return Unit.INSTANCE;
    }

    public final void start(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        nl.talririx.managers.speed.SpeedMonitor speedMonitor = this.speedProvider;
        speedMonitor.start(this, context);
        poll();
    }

    public final void poll() {
        this.speedProvider.notifyListeners();
        // A speed of exactly 5 still counts as slow. Six polls at or below 5 raise the counter
        // from 0 to its cap of 3000, and any speed above 5 resets it to 0.
        if (this.currentSpeed > this.speedThreshold) {
            this.speedStableMs = 0L;
        } else if (this.speedStableMs < this.stableThresholdMs) {
            this.speedStableMs += 500;
        }
        if (this.speedStableMs != this.lastReportedMs) {
            this.callback.invoke(Boolean.valueOf(this.speedStableMs >= this.stableThresholdMs));
            this.lastReportedMs = this.speedStableMs;
        }
        // Each poll schedules the next one on the thread that created this object's Handler, so
        // polling continues until stop.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                SpeedMonitor.this.poll();
            }
        }, 500L);
    }

    public final void stop() {
        this.speedProvider.subscriptions.unsubscribeAll();
        // Passing null removes every pending poll for this handler.
        this.handler.removeCallbacksAndMessages(null);
    }
}
