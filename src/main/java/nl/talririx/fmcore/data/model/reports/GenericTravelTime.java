/*
 * Models a travel time between two named places, with current, minimum and maximum times and an
 * optional route location. Its identity is an int hash value that setHashValue also writes into
 * reportId as a string, so hashCode and equals agree while the id is set that way. The parcel form
 * adds the names, the three times, the hash and the route location after the base report fields.
 * Title, summary and marker are null.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.MarkerOptions;

import kotlin.jvm.internal.Intrinsics;
import nl.talririx.fmcore.util.ParcelHelper;

public class GenericTravelTime extends BaseReport {
    /**
     * Returned by hashCode; its decimal form is kept in reportId.
     */
    private int hashValue;
    private int color;
    private int size;
    private int iconRes;
    private int priority;
    private ReportType type;
    public int maxTravelTime;
    public int minTravelTime;
    public Location routeLocation;
    public int travelTime;
    public String fromName;
    public String toName;
    public static final GenericTravelTimeCompanion Companion = new GenericTravelTimeCompanion((byte) 0);
    public static final Parcelable.Creator<GenericTravelTime> CREATOR = new GenericTravelTimeCreator();

    /**
     * Keeps the two identity keys in step: setHashValue(42) makes hashCode return 42 and sets
     * reportId to the string 42, which equals then compares.
     */
    public final void setHashValue(int hashValue) {
        this.hashValue = hashValue;
        this.reportId = String.valueOf(hashValue);
    }

    public GenericTravelTime() {
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final int getColor() {
        return this.color;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final int getSize() {
        return this.size;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final int getIconRes() {
        return this.iconRes;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final int getPriority() {
        return this.priority;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final ReportType getType() {
        return this.type;
    }

    public int hashCode() {
        return this.hashValue;
    }

    /**
     * Matches on reportId only, so it agrees with hashCode only while reportId comes from
     * setHashValue. A null argument is never equal, because instanceof fails.
     */
    public boolean equals(Object obj) {
        return (obj instanceof GenericTravelTime) && Intrinsics.areEqual(((GenericTravelTime) obj).reportId, this.reportId);
    }

    /**
     * Reads in the order writeToParcel writes. Each int falls back to -1 when the parcel holds
     * null there, and setHashValue overwrites the reportId read by super with the stored hash.
     */
    public GenericTravelTime(Parcel parcel) {
        super(parcel);
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.fromName = ParcelHelper.readNullableString(parcel);
        this.toName = ParcelHelper.readNullableString(parcel);
        this.travelTime = Integer.valueOf(ParcelHelper.readNullableIntOrDefault(parcel, -1).intValue()).intValue();
        this.minTravelTime = Integer.valueOf(ParcelHelper.readNullableIntOrDefault(parcel, -1).intValue()).intValue();
        this.maxTravelTime = Integer.valueOf(ParcelHelper.readNullableIntOrDefault(parcel, -1).intValue()).intValue();
        setHashValue(Integer.valueOf(ParcelHelper.readNullableIntOrDefault(parcel, -1).intValue()).intValue());
        this.routeLocation = ParcelHelper.readParcelable(parcel, Location.class);
    }

    /**
     * Writes base fields first, then names, travel time, minimum, maximum, hash value and route
     * location; the ints are always written as non-null values.
     */
    @Override // nl.talririx.fmcore.data.model.reports.BaseReport, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "dest");
        super.writeToParcel(parcel, i);
        ParcelHelper.writeNullableString(parcel, this.fromName);
        ParcelHelper.writeNullableString(parcel, this.toName);
        ParcelHelper.writeNullableInt(parcel, Integer.valueOf(this.travelTime));
        ParcelHelper.writeNullableInt(parcel, Integer.valueOf(this.minTravelTime));
        ParcelHelper.writeNullableInt(parcel, Integer.valueOf(this.maxTravelTime));
        ParcelHelper.writeNullableInt(parcel, Integer.valueOf(this.hashValue));
        ParcelHelper.writeParcelable(parcel, this.routeLocation);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null, as do getTitle and createMarkerOptions, so callers showing this type must
     * handle null.
     */
    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final String getSummary(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return null;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final MarkerOptions createMarkerOptions(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return null;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final String getTitle(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return null;
    }
}
