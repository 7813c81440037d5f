package landeto.cits.sdk.core.utils;

import org.b.a.b.b_2;
import org.b.a.d_2;
import org.b.a.j;
import org.b.a.q;

public class DateHelper {

    /**
     * The 'Z' is a quoted literal, so nothing in the pattern itself converts to UTC.
     */
    public static final String SERVER_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Get date from the given epoch millisecond in UTC, formatted with the given pattern
     */
    public static String getTimeFromMillisUTC(long ms, String pattern) {
        return j.a(d_2.b(ms), q.d).d.a(b_2.a(pattern));
    }

    /**
     * Current time plus the given offset, formatted with SERVER_DATE_PATTERN
     */
    public static String getTimestampUTC(long offset) {
        // The offset is in milliseconds, so 1500 stamps the time 1.5 seconds ahead.
        return getTimeFromMillisUTC(System.currentTimeMillis() + offset, SERVER_DATE_PATTERN);
    }

    /**
     * Uses the constant SERVER_DATE_PATTERN
     */
    public static String getTimestampUTC() {
        return getTimeFromMillisUTC(System.currentTimeMillis(), SERVER_DATE_PATTERN);
    }
}
