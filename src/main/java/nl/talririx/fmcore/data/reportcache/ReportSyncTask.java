/*
 * Base for report sources that refresh themselves on a timer. start schedules a fixed-rate timer
 * whose ticks hand the work to a private single-thread executor, and it subscribes to
 * country-change events, which queue a refresh on that same executor. Subclasses supply the
 * refresh itself, the interval and the cycle length. stop cancels the timer, drops the
 * subscriptions and resets the countdown.
 */
package nl.talririx.fmcore.data.reportcache;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.fmcore.service.country.CountryEvents;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.network.WebserviceClient;

public abstract class ReportSyncTask {
    public ReportCache reportCache;
    public WebserviceClient locator;
    public Context context;

    protected final Executor executor = Executors.newSingleThreadExecutor();
    protected final SubscriptionGroup requestQueue = new SubscriptionGroup();

    private Timer timer;
    private boolean running = false;
    /**
     * Ticks left until all session ids are refreshed again; zero means the next tick does a full
     * round.
     */
    int countdown = 0;

    public abstract boolean refreshReports(Integer mode);

    protected abstract int getCycleLength();

    protected abstract long getIntervalMillis();

    protected void onStarted() {

    }

    /**
     * Does nothing while already running. The first tick fires at once because the initial delay
     * is zero.
     */
    public final void start() {
        if (!running) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            timer = new Timer();

            timer.scheduleAtFixedRate(new TimerTask() {
                public final void run() {
                    ReportSyncTask.this.executor.execute(() -> tick());
                }

                // Every tick refreshes the current mode. A full round over all session ids happens
                // when countdown is zero, which then resets it. With a cycle length of 3, ticks 1,
                // 5 and 9 do full rounds, and ticks 2 to 4 only decrement.
                private void tick() {
                    ReportSyncTask.this.refreshReports(SessionSettings.getMode());
                    if (countdown <= 0) {
                        countdown = ReportSyncTask.this.getCycleLength();
                        for (Integer mode : SessionSettings.getIds()) {
                            ReportSyncTask.this.refreshReports(mode);
                        }
                    } else {
                        countdown--;
                    }
                }

            }, 0L, this.getIntervalMillis());
            // The event value is passed as the mode to refreshReports on the executor thread.
            requestQueue.track(CountryEvents.getCountryChanged().subscribe(version -> {
                scheduleCheck(version);
            }));
            running = true;
            onStarted();
        }
    }

    private void scheduleCheck(Integer version) {
        ReportSyncTask.this.executor.execute(() -> checkNow(version));
    }

    private void checkNow(Integer mode) {
        refreshReports(mode);
    }

    public final void stop() {
        if (running) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            requestQueue.unsubscribeAll();
            running = false;
            // Resetting countdown makes the first tick after a restart do a full round.
            countdown = 0;
        }

    }
}
