/*
 * Models a danger zone as a SpeedCam subtype that reports type DANGERZONE with priority -1 and
 * shows the localized danger-zone string as both title and summary. Its parcel form holds only a
 * location and the nullable speedLimit2, in that order, without the base report fields.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.util.ParcelHelper;

public class DangerZone extends SpeedCam implements Parcelable {
    private int color;
    private int size;
    private int iconRes;
    private final ReportType type2 = ReportType.DANGERZONE;
    private final int priority = -1;
    /**
     * Speed limit carried through the parcel; it may be null.
     */
    public Integer speedLimit2;
    public static final DangerZoneCompanion Companion = new DangerZoneCompanion((byte) 0);
    public static final Parcelable.Creator<DangerZone> CREATOR = new DangerZoneCreator();

    public DangerZone() {
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final String getSummary(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(StringRes.common_danger_zone);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.string.common_danger_zone)");
        return string;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final String getTitle(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(StringRes.common_danger_zone);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.string.common_danger_zone)");
        return string;
    }

    /**
     * There is no super(parcel) call here, so the report id, road and country are not read from
     * the parcel. Only the location and speedLimit2 are read, matching writeToParcel.
     */
    protected DangerZone(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        setLocation(ParcelHelper.readParcelable(parcel, Location.class));
        this.speedLimit2 = ParcelHelper.readNullableInt(parcel);
    }

    public final ReportType getType() {
        return this.type2;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getSize() {
        return this.size;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getPriority() {
        return this.priority;
    }

    /**
     * Skips super.writeToParcel, so this pair must stay symmetric with the parcel constructor:
     * location first, then speedLimit2.
     */
    @Override // nl.talririx.fmcore.data.model.reports.BaseReport, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "dest");
        ParcelHelper.writeParcelable(parcel, getLocation());
        ParcelHelper.writeNullableInt(parcel, this.speedLimit2);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }
}
