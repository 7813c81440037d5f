/*
 * Time helpers: rounding seconds up to whole minutes, and formatting epoch milliseconds as an
 * HTTP-style GMT date with one shared formatter.
 */
package nl.talririx.fmcore.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtils {
    private static SimpleDateFormat httpDateFormat;

    static {
        httpDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    }

    /** Divides [time] by 60, rounding up when there is a positive remainder. */
    public static final long toCeilMinutes(long time) {
        long minutes = (time % 60) > 0 ? 1 : 0;
        long seconds = time;
        // For example, 125 gives (120 / 60) + 1 = 3; a negative remainder adds nothing, so -30
        // gives 0.
        return ((seconds - (seconds % 60)) / 60) + minutes;
    }

    public static final String formatHttpDate(long time) {
        // The zone is reset on each call because the formatter is shared; the Long is read as
        // epoch milliseconds.
        httpDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return httpDateFormat.format(Long.valueOf(time));
    }
}
