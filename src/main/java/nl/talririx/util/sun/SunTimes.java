/*
 * Computes sunrise and sunset as Calendars in the given time zone, for the local date of a
 * requested Calendar. Both public methods share compute, which takes the morning or evening branch
 * and runs the approximate solar equations in degrees. It then converts the UTC hour it gets into
 * the local zone, and pulls the result back onto the requested day when the zone offset moves it
 * across midnight.
 */
package nl.talririx.util.sun;

import android.location.Location;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Official sunrise and sunset (sun 0.833 degrees below the horizon) at a location, after the
 * sunrise equation of the Almanac for Computers. Accurate to about a minute.
 */
public final class SunTimes {
    private static final double ZENITH = 90.833;

    private final double latitude;
    private final double longitude;
    private final TimeZone timeZone;

    public SunTimes(Location location, TimeZone timeZone) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.timeZone = timeZone;
    }

    public Calendar getSunrise(Calendar date) {
        return compute(date, true);
    }

    public Calendar getSunset(Calendar date) {
        return compute(date, false);
    }

    /**
     * Where the sun does not rise that day, sunrise is the day's end and sunset its start, so the
     * whole day counts as night; where it does not set, the other way round.
     */
    private Calendar compute(Calendar date, boolean sunrise) {
        Calendar day = Calendar.getInstance(timeZone);
        day.clear();
        // Only the date fields are taken from the argument, so its time of day does not matter;
        // day is local midnight in timeZone.
        day.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));

        double lngHour = longitude / 15.0;
        // Example: on day 172 at longitude 5, sunrise gives t = 172 + (6 - 0.333) / 24, about
        // 172.236.
        double t = day.get(Calendar.DAY_OF_YEAR) + ((sunrise ? 6.0 : 18.0) - lngHour) / 24.0;
        double meanAnomaly = 0.9856 * t - 3.289;
        double trueLongitude = normalize(meanAnomaly + 1.916 * sin(meanAnomaly) + 0.020 * sin(2 * meanAnomaly) + 282.634, 360.0);
        double rightAscension = normalize(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(trueLongitude)))), 360.0);
        // atan only yields -90 to 90, so this moves the right ascension into the same quadrant as
        // trueLongitude. Example: trueLongitude 100 gives atan -79.12, normalized to 280.88, then
        // 280.88 + 90 - 270 = 100.88.
        rightAscension += Math.floor(trueLongitude / 90.0) * 90.0 - Math.floor(rightAscension / 90.0) * 90.0;
        // Converts degrees to hours, at 15 degrees per hour.
        rightAscension /= 15.0;

        double sinDeclination = 0.39782 * sin(trueLongitude);
        double cosDeclination = Math.cos(Math.asin(sinDeclination));
        double cosHourAngle = (Math.cos(Math.toRadians(ZENITH)) - sinDeclination * sin(latitude)) / (cosDeclination * Math.cos(Math.toRadians(latitude)));

        // Outside -1..1 there is no hour angle: the sun stays below or above the set altitude all
        // day.
        if (cosHourAngle > 1 || cosHourAngle < -1) {
            boolean neverRises = cosHourAngle > 1;
            if (neverRises == sunrise) {
                day.add(Calendar.DAY_OF_MONTH, 1);
                // Adding a day and taking away one millisecond gives 23:59:59.999 of the requested
                // local day; in the other case day stays at 00:00.
                day.add(Calendar.MILLISECOND, -1);
            }
            return day;
        }

        double hourAngle = Math.toDegrees(Math.acos(cosHourAngle));
        if (sunrise) {
            // The morning crossing lies on the other side of the meridian, so sunrise uses 360
            // minus the angle.
            hourAngle = 360.0 - hourAngle;
        }
        double localMeanTime = hourAngle / 15.0 + rightAscension - 0.06571 * t - 6.622;
        // normalize keeps the hour within 0..24; for example -4 becomes 20.
        double universalHours = normalize(localMeanTime - lngHour, 24.0);

        // The event falls on the requested local day; universalHours is its time of day in UTC.
        Calendar result = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        result.clear();
        result.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The hours are added as milliseconds from UTC midnight of the same calendar date.
        result.add(Calendar.MILLISECOND, (int) Math.round(universalHours * 3600000.0));
        Calendar local = Calendar.getInstance(timeZone);
        local.setTimeInMillis(result.getTimeInMillis());
        // Far from UTC the event can land on the neighbouring local day; move it back onto the day
        int dayOffset = local.get(Calendar.YEAR) != day.get(Calendar.YEAR)
                ? local.get(Calendar.YEAR) - day.get(Calendar.YEAR)
                : local.get(Calendar.DAY_OF_YEAR) - day.get(Calendar.DAY_OF_YEAR);
        // Example: at longitude 150 in a UTC+10 zone, universalHours for sunrise is 20, so 20:00
        // UTC on the date, which is 06:00 local the next day. dayOffset 1 moves it back to the
        // requested date. Across a year end the year difference gives the same 1 or -1.
        if (dayOffset != 0) {
            local.add(Calendar.DAY_OF_MONTH, -dayOffset);
        }
        return local;
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double normalize(double value, double range) {
        // Java's % keeps the sign of the dividend, so negative results are shifted up: -30 with
        // range 360 gives 330.
        double result = value % range;
        return result < 0 ? result + range : result;
    }
}
