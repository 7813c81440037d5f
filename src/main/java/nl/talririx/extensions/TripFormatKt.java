/*
 * Builds display strings and a CSV row for a Trip from its stored fields, using the context's
 * string resources. Each method reads the trip on its own and returns non-null text. Times are
 * epoch milliseconds, formatted with the default locale and time zone.
 */
package nl.talririx.extensions;

import android.content.Context;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import nl.talririx.tripregistration.Trip;
import nl.talririx.tripregistration.TripTarget;
import nl.talririx.tripregistration.TripTargetCompanion;

public final class TripFormatKt {
    public static final String formatFromTo(Trip trip, Context context) {
        Intrinsics.checkParameterIsNotNull(trip, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Both addresses pass through Trip.trimCommas before filling the resource's two
        // placeholders, start first.
        String string = context.getString(R.string.tripregistration_detail_from_to, new Object[]{Trip.trimCommas(trip.startAddress), Trip.trimCommas(trip.endAddress)});
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.stri…sString(this.endAddress))");
        return string;
    }

    public static final String formatDistance(Trip trip, Context context) {
        Intrinsics.checkParameterIsNotNull(trip, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Object[] formatArgs = new Object[1];
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Locale locale = Locale.getDefault();
        Intrinsics.checkExpressionValueIsNotNull((Object) locale, "Locale.getDefault()");
        // %.0f rounds half up to a whole number in the default locale, so 12.5 becomes "13".
        String format = String.format(locale, "%.0f", Arrays.copyOf(new Object[]{Double.valueOf(trip.getDistance())}, 1));
        Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(locale, format, *args)");
        formatArgs[0] = format;
        String string = context.getString(R.string.tripregistration_distance, formatArgs);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.stri…lateTotalDistanceInKm()))");
        return string;
    }

    public static final String formatTimes(Trip trip, Context context) {
        Intrinsics.checkParameterIsNotNull(trip, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // getTimeInstance(3) is DateFormat.SHORT, a time-only format; a new formatter is built for
        // each of the two times.
        String string = context.getString(R.string.tripregistration_trip_start_endtime, new Object[]{DateFormat.getTimeInstance(3).format(new Date(trip.startTime)), DateFormat.getTimeInstance(3).format(new Date(trip.endTime))});
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.stri…ormat(this.getEndTime()))");
        return string;
    }

    public static final String formatDuration(Trip trip, Context context) {
        Intrinsics.checkParameterIsNotNull(trip, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Calendar duration = trip.getDuration();
        Intrinsics.checkExpressionValueIsNotNull((Object) duration, "this.getTripDuration()");
        // Field 10 is Calendar.HOUR (0-11) and 12 is MINUTE; hours is that hour minus one and
        // minutes the minute plus one, so HOUR 3 and MINUTE 5 give 2 h 6 min.
        int hours = duration.get(10) - 1;
        Calendar duration2 = trip.getDuration();
        Intrinsics.checkExpressionValueIsNotNull((Object) duration2, "this.getTripDuration()");
        int minutes = duration2.get(12) + 1;
        // Only hours equal to 0 (HOUR field 1) selects the minutes-only text, e.g. MINUTE 29 gives
        // 30; every other value, -1 included, uses the hour-and-minute text.
        if (hours == 0) {
            String string = context.getString(R.string.tripregistration_trip_duration_min, new Object[]{Integer.toString(minutes)});
            Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.stri…nteger.toString(minutes))");
            return string;
        }
        String string2 = context.getString(R.string.tripregistration_trip_duration_hour_min, new Object[]{Integer.toString(hours), Integer.toString(minutes)});
        Intrinsics.checkExpressionValueIsNotNull((Object) string2, "context.getString(R.stri…nteger.toString(minutes))");
        return string2;
    }

    /**
     * Produces one semicolon-separated line: id, localized status label, start, end, start
     * address, end address, distance and active flag, with no header or line terminator.
     */
    public static final String toCsvLine(Trip trip, Context context) {
        Intrinsics.checkParameterIsNotNull(trip, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        TripTargetCompanion companion = TripTarget.Companion;
        // The stored status is turned into a TripTarget and its label resource is resolved in the
        // context's language.
        String string = context.getString(TripTargetCompanion.fromValue(trip.status).labelResId);
        // DateFormat.format accepts a Number as epoch milliseconds; getDateTimeInstance uses the
        // default date and time styles.
        String format = DateFormat.getDateTimeInstance().format(Long.valueOf(trip.startTime));
        String format2 = DateFormat.getDateTimeInstance().format(Long.valueOf(trip.endTime));
        StringBuilder sb = new StringBuilder();
        sb.append(trip.id);
        sb.append(';');
        sb.append(string);
        sb.append(';');
        sb.append(format);
        sb.append(';');
        sb.append(format2);
        sb.append(';');
        sb.append(trip.startAddress);
        sb.append(';');
        sb.append(trip.endAddress);
        sb.append(';');
        // Distance is written as Java's plain double text, e.g. 12.6 as "12.6", unlike the rounded
        // value from formatDistance.
        sb.append(trip.getDistance());
        sb.append(';');
        sb.append(trip.active);
        return sb.toString();
    }
}
