/*
 * A report holding a titled coordinate with an optional bearing, from which a GeoHash and an
 * Android Location are derived on demand. Both derived values are cached in fields on first read
 * and returned unchanged afterwards, so later edits to latitude, longitude or bearing show only
 * once the cache is cleared through the matching setter. The display getters return fixed -1
 * values, and the text and marker methods return null. Parceling appends title, latitude,
 * longitude and bearing after the BaseReport data.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Arrays;

import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.util.ParcelHelper;

public class LbaCoordinate extends BaseReport {

    public static final ReportSupport Companion = new ReportSupport((byte) 0);
    public static final Creator<LbaCoordinate> CREATOR;

    /**
     * Built lazily by getLocation; while null, the next read rebuilds it from the coordinate
     * fields.
     */
    private Location cachedLocation;

    private GeoHash geoCell;

    /**
     * Backing store for setCode and getCode.
     */
    private int zoom;

    public String title;

    public double latitude;

    public double longitude;

    public Float bearing;

    private final int detailIconRes = -1;

    private final int listIconRes = -1;

    private final int markerSelectedRes = -1;

    private final int markerIconRes = -1;

    private final ReportType type = ReportType.LBA;

    /**
     * Not final, unlike the other getters, so LbaCoordinateExt can return its own marker values;
     * here it reads the -1 constant, as getSize does.
     */
    @Override
    public int getColor() {
        return this.markerIconRes;
    }

    @Override
    public int getSize() {
        return this.markerSelectedRes;
    }

    @Override
    public final int getIconRes() {
        return this.listIconRes;
    }

    @Override
    public final int getPriority() {
        return this.detailIconRes;
    }

    @Override
    public final ReportType getType() {
        return this.type;
    }

    @Override
    public final String getTitle(Context context) {
        return null;
    }

    @Override
    public String getSummary(Context context) {
        return null;
    }

    @Override
    public MarkerOptions createMarkerOptions(Context context) {
        return null;
    }

    static {
        Parcelable.Creator<LbaCoordinate> creator = new LbaCoordinate$Creator();
        CREATOR = creator;
    }

    public LbaCoordinate() {
    }

    /**
     * Passing null makes the next getGeoHash recompute the cell from the current coordinates.
     */
    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final void setGeoHash(GeoHash geoHash) {
        this.geoCell = geoHash;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final GeoHash getGeoHash() {
        // Computed once from the coordinates with 5 as the last argument; any non-null value,
        // computed or set, is returned as is.
        if (geoCell == null) {
            this.geoCell = GeoHash.fromCoordinates(this.latitude, this.longitude, 5);
        }

        return geoCell;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final void setCode(int i) {
        this.zoom = i;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final int getCode() {
        return this.zoom;
    }

    /**
     * Passing null makes the next getLocation rebuild from latitude, longitude and bearing.
     */
    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final void setLocation(Location location) {
        this.cachedLocation = location;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final Location getLocation() {
        if (cachedLocation == null) {
            Location location = new Location("Talririx");
            location.setLatitude(this.latitude);
            location.setLongitude(this.longitude);

            // A null bearing leaves the new Location without a bearing.
            if (this.bearing != null) {
                Number number = this.bearing;

                location.setBearing(number.floatValue());
            }

            this.cachedLocation = location;
        }

        return this.cachedLocation;
    }

    /**
     * Goes through the no-argument constructor, then fills the fields; reportId is inherited, and
     * the cached geo cell and location start null.
     */
    public LbaCoordinate(String id, String title, double latitude, double longitude, Float bearing) {
        this();

        this.reportId = id;
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.bearing = bearing;
    }

    /**
     * Reads BaseReport's data first, then title, latitude, longitude and bearing, matching
     * writeToParcel; 0.0d is passed as the default for each coordinate.
     */
    protected LbaCoordinate(Parcel parcel) {
        super(parcel);
        this.title = ParcelHelper.readNullableString(parcel);

        Number number = ParcelHelper.readNullableDoubleOrDefault(parcel, 0.0d);

        this.latitude = number.doubleValue();

        Number number2 = ParcelHelper.readNullableDoubleOrDefault(parcel, 0.0d);

        this.longitude = number2.doubleValue();
        this.bearing = ParcelHelper.readNullableFloat(parcel);
    }

    @Override
    public String toString() {
        // Example: title "North", 52.1, 5.3 and no bearing give "LbaCoordinate[North, 52.1, 5.3,
        // null]".
        return String.format("LbaCoordinate[%s, %s, %s, %s]", Arrays.copyOf( new Object[] {this.title, String.valueOf(this.latitude), String.valueOf(this.longitude), String.valueOf(this.bearing)}, 4));
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * The order must stay title, latitude, longitude, bearing after the base data, because the
     * parcel constructor reads in that sequence and LbaCoordinateExt appends its parent after
     * them.
     */
    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        ParcelHelper.writeNullableString(parcel, this.title);
        ParcelHelper.writeNullableDouble(parcel, this.latitude);
        ParcelHelper.writeNullableDouble(parcel, Double.valueOf(this.longitude));
        ParcelHelper.writeNullableFloat(parcel, this.bearing);
    }


}
