// Stand-in for the Garvevo ad network (not rebuilt): the repeat rule of a W3C calendar event.
package com.garvevo.mobilesdk.publisher.bridge.mraid.w3ccalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class W3CCalendarRepeatRule {

    private final String frequency;
    private final int interval;
    private final Calendar expires;

    public W3CCalendarRepeatRule(String frequency, int interval, Calendar expires) {
        this.frequency = frequency;
        this.interval = interval;
        this.expires = expires;
    }

    /** The rule as an RFC 5545 RRULE value, e.g. FREQ=WEEKLY;INTERVAL=2;UNTIL=20240101T000000Z. */
    public String toRFC5545() {
        StringBuilder rule = new StringBuilder("FREQ=").append(frequency.toUpperCase(Locale.US));
        if (interval > 1) {
            rule.append(";INTERVAL=").append(interval);
        }
        if (expires != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            rule.append(";UNTIL=").append(format.format(expires.getTime()));
        }
        return rule.toString();
    }

    @Override
    public String toString() {
        return toRFC5545();
    }
}
