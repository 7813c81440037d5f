/*
 * Holds one parking tariff for a weekday, with optional per-duration, duration-range and time-span
 * data, and renders it as a single display line. CitsParking fills the package-visible fields
 * right after construction and later reads weekday, durations and times to filter and sort prices.
 * formatPrice combines four private formatters, each of which returns text or null. Parceling
 * writes and reads the fields in one fixed order, with tariff last.
 */
package nl.talririx.fmcore.models.data.cits;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.util.ParcelHelper;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import org.apache.commons.lang3.StringUtils;

public class CitsParkingPrice implements Parcelable
{
    // Static fields
    public static final Creator<CitsParkingPrice> CREATOR = new Creator<CitsParkingPrice>()
    {
        @Override
        public CitsParkingPrice createFromParcel(Parcel in) { return new CitsParkingPrice(in); }

        @Override
        public CitsParkingPrice[] newArray(int size) { return new CitsParkingPrice[size]; }
    };


    // Fields
    private final String rawAmount;
    /**
     * Compared for exact equality with the Locale.US weekday name in
     * CitsParking.getTodayPriceText.
     */
    final String weekday;
    /**
     * Minutes per charged unit; null means the price has no per-duration unit.
     */
    Long durationMinutes;
    private float tariff;
    /**
     * Lower bound of the duration range in minutes; loadPrices stores 0 when the API sends none.
     */
    Long durationFromMinutes;
    /**
     * Upper bound in minutes, or null when the range is open-ended.
     */
    Long durationUntilMinutes;
    String startTime;
    String endTime;


    public CitsParkingPrice(String rawAmount, String weekday)
    {
        this.rawAmount = rawAmount;
        this.weekday = weekday;
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    public CitsParkingPrice(Parcel in) {
        rawAmount = ParcelHelper.readNullableString(in);
        weekday = ParcelHelper.readNullableString(in);
        durationMinutes = ParcelHelper.readNullableLong(in);
        durationFromMinutes = ParcelHelper.readNullableLong(in);
        durationUntilMinutes = ParcelHelper.readNullableLong(in);
        startTime = ParcelHelper.readNullableString(in);
        endTime = ParcelHelper.readNullableString(in);
        tariff = ParcelHelper.readNullableFloat(in);
    }

    /**
     * Joins time span, duration range and per-duration text in that fixed order, leaving out any
     * empty part. The euro amount always comes last.
     */
    public final String formatPrice(Context context)
    {
        String formattedAmount = formatAmount();
        String priceText = formatDurationRange(context);
        String durationText = formatDuration(context);
        String timeText = formatTimeSpan();

        if (!StringUtils.isEmpty(timeText) && !StringUtils.isEmpty(priceText) && !StringUtils.isEmpty(durationText))
        {
            return (timeText + " " + priceText + " " + durationText + " " + "€" + formattedAmount).trim();
        }
        else if (!StringUtils.isEmpty(timeText) && !StringUtils.isEmpty(durationText))
        {
            return (timeText + " " + durationText + " " + "€" + formattedAmount).trim();
        }
        else if (!StringUtils.isEmpty(timeText) && !StringUtils.isEmpty(priceText))
        {
            return (timeText + " " + priceText + " " + "€" + formattedAmount).trim();
        }
        else if (!StringUtils.isEmpty(timeText))
        {
            return (timeText + " " + "€" + formattedAmount).trim();
        }
        else if (!StringUtils.isEmpty(priceText) && !StringUtils.isEmpty(durationText))
        {
            return (priceText + " " + durationText + " " + "€" + formattedAmount).trim();
        }
        else if (!StringUtils.isEmpty(priceText))
        {
            return (priceText + " " + "€" + formattedAmount).trim();
        }
        else if (!StringUtils.isEmpty(durationText))
        {
            return (durationText + " " + "€" + formattedAmount).trim();
        }

        // Reached when time span, range and duration texts are all empty, giving just the euro
        // sign and the amount.
        return "€" + formattedAmount;
    }

    /**
     * Formats to two decimals with Locale.US and cuts a trailing ".00", so "3" becomes "3.00" and
     * then "3", while "2.5" stays "2.50". If parsing fails, including a null amount, an analytics
     * event is logged and rawAmount is returned as is.
     */
    private String formatAmount()
    {
        String formattedAmount = "";
        try
        {
            formattedAmount = String.format(Locale.US, "%.2f", Float.parseFloat(rawAmount));

            // Drop the decimals for whole amounts
            if (formattedAmount.contains(".00"))
                formattedAmount = formattedAmount.substring(0, formattedAmount.length() - 3);
            else
                formattedAmount = String.format(Locale.US, "%.2f", Float.parseFloat(rawAmount));
        }
        catch (Exception e)
        {
            AnalyticsKt.logEvent("");
            formattedAmount = rawAmount;
        }

        return formattedAmount;
    }

    /**
     * A null from gives no text; with an until value both bounds go into the from-until string; a
     * lone from of 0, which loadPrices stores when the API sends none, also gives no text.
     */
    private String formatDurationRange(Context context)
    {
        if(durationFromMinutes == null)
            return null;

        if(durationUntilMinutes != null)
        {
            return context.getString(StringRes.parking_price_from_until, durationFromMinutes + "", durationUntilMinutes + "");
        }

        return durationFromMinutes == 0 ? null : context.getString(StringRes.parking_price_from, durationFromMinutes + "");
    }

    /**
     * Below 60 minutes the minute count is shown, for example 15; any value whose integer hour
     * count is 24 (1440 to 1499) returns the fixed day text; exactly 60 returns the fixed hour
     * text; otherwise whole hours are shown, for example 120 gives 2.
     */
    private String formatDuration(Context context)
    {
        if(durationMinutes == null)
            return null;

        if(durationMinutes < 60)
            return context.getString(StringRes.parking_price_per_minutes, durationMinutes + "");

        if(durationMinutes / 60 == 24)
            return "per dag";

        if(durationMinutes == 60)
            return "per uur";

        return context.getString(StringRes.parking_price_per_hours, (durationMinutes / 60) + "");
    }

    /**
     * Both ends must be non-empty, giving for example "08:00 - 18:00"; getTodayPriceText nulls
     * them to hide the span.
     */
    private String formatTimeSpan()
    {
        if(StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime))
            return null;

        return String.format(Locale.US, "%s - %s", startTime, endTime);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Field order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeNullableString(dest, rawAmount);
        ParcelHelper.writeNullableString(dest, weekday);
        ParcelHelper.writeNullableLong(dest, durationMinutes);
        ParcelHelper.writeNullableLong(dest, durationFromMinutes);
        ParcelHelper.writeNullableLong(dest, durationUntilMinutes);
        ParcelHelper.writeNullableString(dest, startTime);
        ParcelHelper.writeNullableString(dest, endTime);
        ParcelHelper.writeNullableFloat(dest, tariff);
    }
}
