package nl.talririx.fmcore.service.location;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

public final class LocationWatchdog {
    // Last time that we got a fix
    long lastFixTime;
    // Watchdog timer
    final Timer timer = new Timer();

    /**
     * Period between watchdog checks: 60 seconds, 60 000 milliseconds.
     */
    static final long timeoutMillis = TimeUnit.SECONDS.toMillis(60);
}
