/*
 * Models an average-speed check along a road, with day and night speed limits, a length, a
 * description and a list of route segments. updateCurrentSegment picks the segment that contains a
 * location. The day and night speed getters prefer that segment's values, so getMaxSpeed and
 * getSummary depend on the last location passed in. Colour, size, icon, type and priority are
 * fixed per instance. Identity is the reportId, and the parcel form adds five nullable values
 * after the BaseTrajectReport fields.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import nl.talririx.fmcore.ColorIds;
import nl.talririx.fmcore.ResourceIds;
import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.util.ParcelHelper;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

public class AvgSpeedCheck extends BaseTrajectReport {
    private final int markerColor = ResourceIds.avg_speed_check_color;
    private final int markerSize = ResourceIds.avg_speed_check_size;
    private final ReportType type = ReportType.TRAJECTCONTROLE;
    private final int markerIconRes = ResourceIds.avg_speed_check_icon;
    private final int priority = ColorIds.avg_speed_check;
    public String description;
    public Float lengthInMeters;
    public List<RouteSegment> segments;
    public Integer daySpeed;
    public Integer nightSpeed;
    public String note;
    public RouteSegment routeSegment;
    /**
     * Hectometre direction (SortOrder name) of the carriageway the check covers; null covers both.
     */
    public String direction;
    public boolean enabled = true;
    public static final AvgSpeedCheckCompanion Companion = new AvgSpeedCheckCompanion((byte) 0);
    /**
     * Used by the Parcelable framework to rebuild instances through the protected parcel
     * constructor.
     */
    public static final Parcelable.Creator<AvgSpeedCheck> CREATOR = new AvgSpeedCheckCreator();

    public AvgSpeedCheck() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: base fields through super, then
     * description, length, day speed, night speed and note. No segment is restored here, so the
     * speed getters fall back to the stored values until updateCurrentSegment runs.
     */
    protected AvgSpeedCheck(Parcel parcel) {
        super(parcel);
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.description = ParcelHelper.readNullableString(parcel);
        this.lengthInMeters = ParcelHelper.readNullableFloat(parcel);
        this.daySpeed = ParcelHelper.readNullableInt(parcel);
        this.nightSpeed = ParcelHelper.readNullableInt(parcel);
        this.note = ParcelHelper.readNullableString(parcel);
    }

    /**
     * Picks the limit for the current local hour, so at 05:30 (hour 5) the night value is
     * returned. A null speed yields 0, and getSummary then shows that 0.
     */
    public final int getMaxSpeed() {
        // HOUR_OF_DAY runs 0-23. At 18:59 the day speed applies and at 19:00 the night speed
        // applies.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The day speed applies from hour 6 up to and including hour 18
        if (6 <= hour && 18 >= hour) {
            Integer daySpeed = getDaySpeed();
            return daySpeed != null ? daySpeed.intValue() : 0;
        }
        Integer nightSpeed = getNightSpeed();
        return nightSpeed != null ? nightSpeed.intValue() : 0;
    }

    /**
     * Formats lengthInMeters with at most one decimal and fills it into the localized length
     * string, so 12.34 becomes 12.3. lengthInMeters must be set, because DecimalFormat rejects a
     * null argument.
     */
    public final String formatLength(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String format = new DecimalFormat("#.#").format(this.lengthInMeters);
        Intrinsics.checkExpressionValueIsNotNull(format, "df.format(lengthInMeters)");
        String string = context.getString(StringRes.common_length_km);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.string.common_length_km)");
        // DecimalFormat uses the locale's decimal separator, so a comma is turned into a dot and
        // 12,3 becomes 12.3.
        Object[] args = {"" + StringsKt.replace(format, ",", ".", false)};
        String result = String.format(string, Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(result, "java.lang.String.format(format, *args)");
        return result;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final int getColor() {
        return this.markerColor;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final int getSize() {
        return this.markerSize;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final ReportType getType() {
        return this.type;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final int getIconRes() {
        return this.markerIconRes;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final int getPriority() {
        return this.priority;
    }

    /**
     * Sets routeSegment to the first segment whose polyline contains the location, or to null when
     * there is no list or no match. This changes what getDaySpeed, getNightSpeed and getMaxSpeed
     * return.
     */
    public final void updateCurrentSegment(Location location) {
        Intrinsics.checkParameterIsNotNull(location, "location");
        List<RouteSegment> list = this.segments;
        RouteSegment found = null;
        if (list != null) {
            // First segment whose points match the given location
            for (RouteSegment segment : list) {
                List<LatLng> points = segment.points;
                // Segments without points are skipped rather than matched.
                if (points != null && LocationUtilsKt.isOnPolyline(location, points)) {
                    found = segment;
                    break;
                }
            }
        }
        this.routeSegment = found;
    }

    /**
     * Returns a new MarkerOptions with nothing set, leaving position and icon to the caller.
     */
    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final MarkerOptions createMarkerOptions(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new MarkerOptions();
    }

    /**
     * Joins the title string, road and description with single spaces; a null road or description
     * is appended as the text null.
     */
    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final String getTitle(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        StringBuilder sb = new StringBuilder();
        String string = context.getString(StringRes.avg_speed_check_title);
        StringBuilder builder = sb.append(string).append(" ").append(this.road).append(" ");
        return builder.append(this.description).toString();
    }

    /**
     * Fills the summary string with getMaxSpeed for the current hour and the road, so the shown
     * limit changes between day and night.
     */
    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final String getSummary(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(StringRes.avg_speed_check_summary, Integer.valueOf(getMaxSpeed()), this.road);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri\u2026eck, getMaxSpeed(), road)");
        return string;
    }

    /**
     * Two checks are equal when their reportIds match, including when both are null, and hashCode
     * uses the same key, so the pair stays consistent.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AvgSpeedCheck)) {
            return false;
        }
        return Intrinsics.areEqual(this.reportId, ((AvgSpeedCheck) obj).reportId);
    }

    public int hashCode() {
        return this.reportId != null ? this.reportId.hashCode() : 0;
    }

    public String toString() {
        return "" + this.reportId + " " + this.road + " " + this.description + " " + Countries.getCountryName(getCode());
    }

    /**
     * Writes the effective speeds from the getters, so a value taken from the current segment is
     * stored and later read back into the daySpeed and nightSpeed fields.
     */
    @Override // nl.talririx.fmcore.data.model.reports.BaseReport, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "dest");
        super.writeToParcel(parcel, i);
        ParcelHelper.writeNullableString(parcel, this.description);
        ParcelHelper.writeNullableFloat(parcel, this.lengthInMeters);
        ParcelHelper.writeNullableInt(parcel, getDaySpeed());
        ParcelHelper.writeNullableInt(parcel, getNightSpeed());
        ParcelHelper.writeNullableString(parcel, this.note);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the current segment's value when a segment is selected and that value is non-null;
     * otherwise it returns the daySpeed field, which may itself be null.
     */
    public final Integer getDaySpeed() {
        RouteSegment routeSegment = this.routeSegment;
        Integer speed;
        if (routeSegment != null) {
            speed = routeSegment.startOffset;
            if (speed != null) {
                return speed;
            }
        }
        speed = this.daySpeed;
        return speed;
    }

    /**
     * Mirrors getDaySpeed for the night limit, falling back to the nightSpeed field.
     */
    public final Integer getNightSpeed() {
        RouteSegment routeSegment = this.routeSegment;
        Integer speed;
        if (routeSegment != null) {
            speed = routeSegment.endOffset;
            if (speed != null) {
                return speed;
            }
        }
        speed = this.nightSpeed;
        return speed;
    }
}
