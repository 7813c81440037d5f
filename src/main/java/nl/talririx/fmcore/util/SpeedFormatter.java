/*
 * Converts speeds and formats distances for display. formatDistanceFull picks whole kilometres,
 * one-decimal kilometres or metres from the absolute distance and fills a localized unit string.
 * getSpeedInPreferredUnit turns a location's m/s speed into km/h, or mph when the session mode is
 * the United Kingdom.
 */
package nl.talririx.fmcore.util;

import android.content.Context;
import android.location.Location;

import java.text.DecimalFormat;

import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.state.SessionSettings;

public final class SpeedFormatter {
    public static final float kmhToMph(float speedNumberInKmh) {
        // Kilometres to miles factor.
        return 0.621371f * speedNumberInKmh;
    }

    public static final String formatDistance(Context context, float distanceNumberInMeters) {
        return formatDistanceFull(context, distanceNumberInMeters, false, false);
    }

    public static final String formatDistanceStyled(Context context, float distanceNumberInMeters, boolean isShort) {
        return formatDistanceFull(context, distanceNumberInMeters, isShort, false);
    }

    public static String formatDistanceFull(Context context, float distanceNumberInMeters, boolean isShort, boolean multiline) {
        if (context == null) {
            return null;
        }
        String formatDirectionsDistance;
        DecimalFormat decimalFormat = new DecimalFormat("####");
        DecimalFormat decimalFormatKm = new DecimalFormat("####.0");
        String suffix = multiline ? "\n" : "";
        float distance = Math.abs(distanceNumberInMeters);
        // At 10 km or more, shows whole kilometres; for example, 12345 m becomes "12", as
        // DecimalFormat rounds half-even by default.
        if (distance >= 10000.0f) {
            formatDirectionsDistance = String.format(context.getString(isShort ? StringRes.unitKmShort : StringRes.unitKm), new Object[]{decimalFormat.format((double) (distance / 1000.0f)) + suffix});
        } else if (distance >= 1000.0f) {
            // From 1 km, shows one decimal, for example 1500 m as "1.5"; a locale comma separator
            // is replaced by a dot.
            formatDirectionsDistance = String.format(context.getString(isShort ? StringRes.unitKmShort : StringRes.unitKm), new Object[]{decimalFormatKm.format((double) (distance / 1000.0f)) + suffix}).replace(',', '.');
        } else {
            // Below 1 km, shows whole metres; negative inputs were already made positive.
            formatDirectionsDistance = String.format(context.getString(isShort ? StringRes.unitMeterShort : StringRes.unitMeter), new Object[]{decimalFormat.format((double) distance) + suffix});
        }
        return formatDirectionsDistance;
    }

    public static final float getSpeedInPreferredUnit(Location location) {
        // Multiplying m/s by 3.6 gives km/h; for example, 25 m/s becomes 90.
        float speedInPreferredUnit = location.getSpeed() * 3.6f;
        if (Countries.isUnitedKingdom(SessionSettings.getMode())) {
            speedInPreferredUnit *= 0.621371f;
        }
        return speedInPreferredUnit;
    }
}
