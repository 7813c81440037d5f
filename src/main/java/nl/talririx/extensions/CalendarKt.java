/*
 * Shifts an epoch-millisecond time by whole months using a Calendar in the default time zone.
 */
package nl.talririx.extensions;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class CalendarKt {
    public static final long addMonths(long timeMillis, int months) {
        Calendar instance = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "calendar");
        instance.setTimeInMillis(timeMillis);
        // Field 2 is Calendar.MONTH; add clamps the day, so Jan 31 plus one month gives the last
        // day of February.
        instance.add(2, months);
        return instance.getTimeInMillis();
    }
}
