package landeto.cits.sdk.core.utils;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class DateHelper {

    /**
     * The 'Z' is a quoted literal, so nothing in the pattern itself converts to UTC.
     */
    public static final String SERVER_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Get date from the given epoch millisecond in UTC, formatted with the given pattern
     */
    public static String getTimeFromMillisUTC(long ms, String pattern) {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneOffset.UTC).toLocalDateTime().format(DateTimeFormatter.ofPattern(pattern));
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
