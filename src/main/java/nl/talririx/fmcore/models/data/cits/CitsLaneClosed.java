/*
 * Lane-closure report that builds a map marker and localized texts saying which lanes are closed
 * and how far away the closure is. laneDescription uses a count text for more than one lane and
 * otherwise a text for the LanePosition. distanceText measures from LocationState's current
 * location to the report location and rounds the result to 25-meter steps. distanceFromUser,
 * lanePosition, laneCount and isPartial are parceled after the base report fields and read back in
 * that order. Equality adds the lane fields to the base report equality.
 */
package nl.talririx.fmcore.models.data.cits;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.ColorIds;
import nl.talririx.fmcore.ResourceIds;
import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.ReportType;
import nl.talririx.fmcore.models.navigation.LanePosition;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.util.ParcelHelper;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

public final class CitsLaneClosed extends BaseReport {
    /**
     * Rebuilds instances through the private Parcel constructor.
     */
    public static final Parcelable.Creator<CitsLaneClosed> CREATOR = new Parcelable.Creator<CitsLaneClosed>() {
        @Override
        public CitsLaneClosed createFromParcel(Parcel source) { return new CitsLaneClosed(source); }

        @Override
        public CitsLaneClosed[] newArray(int size) { return new CitsLaneClosed[size]; }
    };
    private final int colorRes = ResourceIds.cits_lane_closed;
    /**
     * Public and assigned by callers; in this class only the Parcel constructor sets it, and
     * writeToParcel stores it as a nullable float.
     */
    public float distanceFromUser = -1.0f;
    private final int iconRes = ResourceIds.cits_lane_closed;
    /**
     * lanePosition, laneCount and isPartial take part in equals and in the parcel form; a
     * laneCount above 1 selects the count text in laneDescription.
     */
    public boolean isPartial;
    public LanePosition lanePosition;
    public int laneCount;
    private final int priority = ColorIds.cits_lane_closed;
    private final ReportType reportType = ReportType.CITS_LANE_CLOSED;
    private final int titleRes = ResourceIds.cits_lane_closed;

    @Override
    public final int describeContents() {
        return 0;
    }

    public static Float[] distancesFromLocation(Location userLocation) {
        Intrinsics.checkParameterIsNotNull(userLocation, "userLocation");
        return null;
    }

    @Override
    public final String getSummary(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return "";
    }

    @Override
    public final String getTitle(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return "";
    }

    @Override
    public final int getColor() {
        return this.titleRes;
    }

    @Override
    public final int getSize() {
        return this.colorRes;
    }

    @Override
    public final int getIconRes() {
        return this.iconRes;
    }

    @Override
    public final int getPriority() {
        return this.priority;
    }

    @Override
    public final ReportType getType() {
        return this.reportType;
    }

    @Override
    public final MarkerOptions createMarkerOptions(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The icon comes from iconRes, and the title is the report type's label for the given
        // context.
        MarkerOptions title = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(this.iconRes)).title(this.reportType.getLabel(context));
        Location location = getLocation();
        // The report must have a location; without one, Intrinsics.throwNpe throws a
        // NullPointerException before any position is set.
        if (location == null) {
            Intrinsics.throwNpe();
        }
        title = title.position(LocationUtilsKt.toLatLng(location));
        Intrinsics.checkExpressionValueIsNotNull(title, "MarkerOptions()\n        …on(location!!.toLatLng())");
        return title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The base reports must be equal too, so differing base fields make two closures unequal
        // even when their lane fields match.
        if (!(obj instanceof CitsLaneClosed) || !super.equals(obj)) {
            return false;
        }
        CitsLaneClosed other = (CitsLaneClosed) obj;
        return this.lanePosition == other.lanePosition && this.laneCount == other.laneCount && this.isPartial == other.isPartial;
    }

    @Override
    public final int hashCode() {
        // Base report hash, consistent with equals, which requires the base reports to be equal.
        return super.hashCode();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "dest");
        super.writeToParcel(parcel, i);
        // Field order here must match the Parcel constructor: distance, lane position, lane count,
        // then the partial flag.
        ParcelHelper.writeNullableFloat(parcel, Float.valueOf(this.distanceFromUser));
        ParcelHelper.writeEnum(parcel, this.lanePosition);
        ParcelHelper.writeNullableInt(parcel, Integer.valueOf(this.laneCount));
        ParcelHelper.writeBoolean(parcel, Boolean.valueOf(this.isPartial));
    }

    /** The distance is shown once it is known; -1 means it is not known yet. */
    public final boolean showDistance() {
        return this.distanceFromUser >= 0.0f;
    }

    public CitsLaneClosed() {
        // Instances made without a parcel start on ANY_MIDDLE_LANE, with laneCount 0 and distance
        // -1.
        this.lanePosition = LanePosition.ANY_MIDDLE_LANE;
    }

    /**
     * Reads after the base fields in the order writeToParcel writes them.
     */
    private CitsLaneClosed(Parcel in) {
        super(in);
        this.distanceFromUser = ParcelHelper.readNullableFloat(in);
        this.lanePosition = ParcelHelper.readEnum(in, LanePosition.class);
        this.laneCount = ParcelHelper.readNullableIntOrDefault(in, null);
        this.isPartial = ParcelHelper.readBoolean(in);
    }

    public final String laneDescription(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string;
        // With two or more lanes the count text is used whatever lanePosition holds; for example,
        // laneCount 3 formats the count string with "3".
        if (this.laneCount > 1) {
            string = context.getString(StringRes.lanes_closed_count, new Object[]{String.valueOf(this.laneCount)});
            Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…OfLanesClosed.toString())");
            return string;
        }
        // One lane or fewer falls back to the position. Only LEFT_LANE, ANY_MIDDLE_LANE and
        // RIGHT_LANE have texts, and any value that reaches default throws
        // NoWhenBranchMatchedException.
        switch (this.lanePosition) {
            case LEFT_LANE:
                string = context.getString(StringRes.lane_closed_left);
                Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.string.lane_closed_left)");
                return string;
            case ANY_MIDDLE_LANE:
                string = context.getString(StringRes.lane_closed_middle);
                Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.string.lane_closed_middle)");
                return string;
            case RIGHT_LANE:
                string = context.getString(StringRes.lane_closed_right);
                Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.string.lane_closed_right)");
                return string;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Distance text from the current location to this closure. distanceOnly picks the
     * distance-only form; otherwise the lane description is included. Returns empty when the
     * report has no location, when isMovingAway holds for it, or when no current location is
     * known.
     */
    public final String distanceText(Context context, boolean distanceOnly) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string;
        Location location = getLocation();
        if (location != null) {
            // isMovingAway is checked on the report's own location; when it returns true, no text
            // is produced.
            if (!LocationUtilsKt.isMovingAway(location)) {
                location = LocationState.getLocation();
                if (location != null) {
                    // location now holds the user's position, so this is the straight-line
                    // distance in meters from the user to the report location.
                    float distanceTo = location.distanceTo(getLocation());
                    // distance is rounded to steps of 25 meters
                    if (distanceOnly) {
                        // Rounding example: 137 m gives 137/25 = 5.48, which rounds to 5, so 125 m
                        // is formatted; 138 m gives 5.52, which rounds to 6, so 150 m is
                        // formatted.
                        string = context.getString(StringRes.lane_closed_in_distance, new Object[]{SpeedFormatter.formatDistance(context, (float) (Math.round(distanceTo / 25.0f) * 25))});
                        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…tance(context, distance))");
                        return string;
                    }
                    String laneDescription = laneDescription(context);
                    string = SpeedFormatter.formatDistance(context, (float) (Math.round(distanceTo / 25.0f) * 25));
                    // The combined text takes the lane description as its first format argument
                    // and the formatted distance as its second.
                    string = context.getString(StringRes.lane_closed_description_in_distance, new Object[]{laneDescription, string});
                    Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…tance(context, distance))");
                    return string;
                }
            }
        }
        return "";
    }
}
