/*
 * Offers the same start, progress and end callbacks as a timed loop on a single-thread scheduled
 * executor that polls the uptime clock about every 33 ms. a(long) fixes the duration and start
 * time, then schedules frameTask. On each tick frameTask reports interpolated progress, and once
 * the duration has passed it reports the end and shuts its executor down. a() stops the loop
 * early. Progress and end callbacks arrive on the executor thread, while the start callback runs
 * on the caller's thread.
 */
package com.isseiaoki.simplecropview.a;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class d_2 implements a_2 {

    // roughly 30 frames per second
    private static final int frameIntervalMs = Math.round(33.333332F);
    boolean running;
    b_2 listener;
    ScheduledExecutorService executor;
    long duration;
    long startTime;
    Interpolator interpolator;
    private final Runnable frameTask = new Runnable() {
        @Override public void run() {
            long ellapsedTime = SystemClock.uptimeMillis() - startTime;
            if (ellapsedTime > duration) {
                running = false;
                listener.b();
                executor.shutdown();
            } else {
                // Example: with a duration of 150 ms and 75 ms elapsed, raw progress is 0.5 before
                // the interpolator; the result is capped at 1 but has no lower bound.
                float rawProgress = ((float) ellapsedTime) / ((float) duration);
                float progress = interpolator.getInterpolation(rawProgress);
                progress = Math.min(progress, 1.0F);
                listener.a(progress);
            }
        }
    };

    public d_2(Interpolator interpolator) {
        running = false;
        listener = new b_2() {
            @Override public final void a() {

            }

            @Override public final void a(float fraction) {

            }

            @Override public final void b() {

            }
        };
        this.interpolator = interpolator;
    }

    @Override public final void a(long durationMillis) {
        if (durationMillis >= 0) {
            this.duration = durationMillis;
        } else {
            duration = 150L;
        }
        running = true;
        listener.a();
        startTime = SystemClock.uptimeMillis();
        // The previous run's executor is shut down before a new one is made, which cancels its
        // periodic task, so a restart does not leave two loops ticking.
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(this.frameTask, 0L, (long) frameIntervalMs, TimeUnit.MILLISECONDS);
    }

    @Override public final void a() {
        running = false;
        executor.shutdown();
        listener.b();
    }

    @Override public final void a(b_2 animationListener) {
        this.listener = animationListener;
    }
}
