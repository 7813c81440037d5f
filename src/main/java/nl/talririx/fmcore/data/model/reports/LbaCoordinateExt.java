/*
 * Pairs a coordinate with the Lba it belongs to, putting the parent's key in the summary and
 * returning its own marker resources from getColor and getSize. Equality and hashing depend only
 * on latitude and longitude, so two entries at the same point are equal whatever their title, id
 * or parent. Parceling appends the parent after the full LbaCoordinate data.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.MarkerOptions;

import nl.talririx.fmcore.ResourceIds;
import nl.talririx.fmcore.util.ParcelHelper;

public class LbaCoordinateExt extends LbaCoordinate implements Parcelable {

    public static final ReportHelper Companion = new ReportHelper((byte) 0);
    public static final Creator<LbaCoordinateExt> CREATOR;

    public final Lba parentLba;

    /**
     * These shadow the private fields of the same names in LbaCoordinate, so the overriding
     * getters below read these resource ids instead of -1.
     */
    private final int markerSelectedRes = ResourceIds.lbaLargeIcon;
    private final int markerIconRes = ResourceIds.lbaSmallIcon;

    @Override // nl.talririx.fmcore.data.model.reports.LbaCoordinate
    public final int getColor() {
        return this.markerIconRes;
    }

    @Override // nl.talririx.fmcore.data.model.reports.LbaCoordinate
    public final int getSize() {
        return this.markerSelectedRes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LbaCoordinateExt)) {
            return false;
        }

        LbaCoordinate other = (LbaCoordinateExt) obj;

        // Exact double comparison: NaN never matches itself, while 0.0 and -0.0 do match.
        return other.longitude == longitude && other.latitude == latitude;
    }

    @Override
    public int hashCode() {
        // Mixes the hashes of the latitude and longitude, the same fields that equals() compares.
        // Adding 0.0 turns -0.0 into 0.0, since the two compare equal there.
        return 31 * Double.valueOf(latitude + 0.0).hashCode() + Double.valueOf(longitude + 0.0).hashCode();
    }


    static {
        Parcelable.Creator<LbaCoordinateExt> creator = new LbaCoordinateExt$Creator();
        CREATOR = creator;
    }

    public LbaCoordinateExt(Lba lba, LbaCoordinate lbaCoordinate) {
        // Copies id, title, coordinates and bearing only; the code, geo cell and cached location
        // are not carried over.
        super(lbaCoordinate.reportId, lbaCoordinate.title, lbaCoordinate.latitude, lbaCoordinate.longitude, lbaCoordinate.bearing);

        this.parentLba = lba;
    }

    protected LbaCoordinateExt(Parcel parcel) {
        super(parcel);
        Object readParcelable = ParcelHelper.readParcelable(parcel, Lba.class);

        this.parentLba = (Lba) readParcelable;
    }

    @Override // nl.talririx.fmcore.data.model.reports.LbaCoordinate
    public final String getSummary(Context context) {
        // Requires parentLba to be non-null; key "K1" and title "North" give "K1 - North".
        return this.parentLba.getKey() + " - " + title;
    }

    @Override // nl.talririx.fmcore.data.model.reports.LbaCoordinate
    public final MarkerOptions createMarkerOptions(Context context) {
        return null;
    }

    @Override // nl.talririx.fmcore.data.model.reports.LbaCoordinate, nl.talririx.fmcore.data.model.reports.BaseReport
    public void writeToParcel(Parcel parcel, int i) {
        // The parent must be written last, matching the read after super(parcel) in the parcel
        // constructor.
        super.writeToParcel(parcel, i);
        ParcelHelper.writeParcelable(parcel, this.parentLba);
    }
}
