/*
 * Remembers, per report hash code, when each report was last marked so that callers can skip
 * repeating it within a five-minute window. markReported stores the current elapsed realtime, and
 * wasRecentlyReported compares against it. Both lock the same object because they share the array.
 */
package nl.talririx.fmcore.data.model.reports;

import android.os.SystemClock;
import android.util.SparseLongArray;

import java.util.concurrent.TimeUnit;

public final class RecentReportTracker {

    private final Object lock = new Object();
    // Report hash code -> elapsed realtime of the last report
    private final SparseLongArray lastReportTimes = new SparseLongArray();
    /**
     * Set to 300,000 ms; reports with equal hash codes share one entry.
     */
    private final long dedupWindowMillis;

    private RecentReportTracker() {
        this.dedupWindowMillis = TimeUnit.SECONDS.toMillis(300L);
    }

    public RecentReportTracker(byte b) {
        this();
    }

    public RecentReportTracker(char marker) {
        this((byte) 0);
    }

    public final void markReported(final BaseReport baseReport) {
        synchronized (this.lock) {
            this.lastReportTimes.put(baseReport.hashCode(), SystemClock.elapsedRealtime());
        }
    }

    public final boolean wasRecentlyReported(final BaseReport baseReport) {
        synchronized (this.lock) {
            long lastReport = this.lastReportTimes.get(baseReport.hashCode(), -1L);
            // The default of -1 means never marked, and a stored zero is also treated as absent.
            if (lastReport <= 0L) {
                return false;
            }
            // For example, marked at 1,000,000 and checked at 1,200,000 gives 200,000, which is
            // under 300,000, so the result is true.
            return Math.abs(SystemClock.elapsedRealtime() - lastReport) < this.dedupWindowMillis;
        }
    }

}
