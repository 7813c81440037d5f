package nl.talririx.fmcore.service.location;

import android.os.SystemClock;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.service.connection.ConnectionBuses;
import nl.talririx.fmcore.service.connection.GpsConnectionLog;

/**
 * Posts a GPS connection log when no fix has arrived for more than 60 seconds.
 */
final class WatchdogTask extends TimerTask {
    final LocationWatchdog watchdog;

    WatchdogTask(LocationWatchdog watchdog) {
        this.watchdog = watchdog;
    }

    @Override
    public final void run() {
        // Time since the last location fix
        long diff = Math.abs(SystemClock.elapsedRealtime() - watchdog.lastFixTime);
        // diff is in millis - convert to seconds
        long diffSec = TimeUnit.MILLISECONDS.toSeconds(diff);
        // Report the missing location updates
        // Timer is 60 seconds - so don't warn for intervals <60(sec)
        if (diffSec > 60) {
            new StringBuilder("No location updates for [").append(diffSec).append("] second(s)");
            // Example: the last fix was 95 seconds ago, so the log ends "No loc updates for 95
            // sec". Exactly 60 seconds is not reported.
            GpsConnectionLog log = new GpsConnectionLog(false, "false / LocTimeoutTimer / No loc updates for " + diffSec + " sec");
            ConnectionBuses.getGpsConnectionBus().post(log);
        }
    }
}
