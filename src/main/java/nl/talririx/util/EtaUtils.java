/*
 * Turns a phase's start and estimated end timestamps into a pair of remaining percentage and
 * remaining time, measured against the device clock.
 */
package nl.talririx.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import landeto.cits.sdk.core.utils.DateHelper;

/**
 * Countdown of a timed phase given as two server timestamps (UTC, DateHelper.SERVER_DATE_PATTERN).
 */
public final class EtaUtils {

    private EtaUtils() {
    }

    /**
     * Index 0 is the part of the phase still to run, in percent of the whole phase (100 at start,
     * 0 at the end, outside 0..100 before the start or after the end); index 1 is the time left
     * until the end in ms. A timestamp that does not parse throws ParseException.
     */
    public static long[] calculateEta(String start, String estimatedEnd) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DateHelper.SERVER_DATE_PATTERN, Locale.US);
        // Both timestamps are read as UTC. Without this the device zone would shift both of them
        // against the current time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long startMs = format.parse(start).getTime();
        long endMs = format.parse(estimatedEnd).getTime();
        long remainingMs = endMs - System.currentTimeMillis();
        long totalMs = endMs - startMs;
        // Integer division truncates toward zero. Example: start 10:00, end 10:10 and now 10:05
        // give 300000 ms remaining out of 600000, so 50. A zero or negative phase length gives 0
        // rather than a division by zero.
        long percentage = totalMs > 0 ? remainingMs * 100 / totalMs : 0;
        return new long[]{percentage, remainingMs};
    }
}
