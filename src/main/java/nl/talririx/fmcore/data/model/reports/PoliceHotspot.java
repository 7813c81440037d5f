/*
 * A report located by street and city, with optional bearing, radius, accuracy and count. Its
 * summary and toString are both "street - city", and createMarkerOptions combines the type label,
 * that summary, the list icon and the inherited location into a map marker. Identity rests on
 * reportId alone. Parceling appends the six own fields after the BaseReport data in a fixed order
 * that the private parcel constructor reads back.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import nl.talririx.fmcore.ColorIds;
import nl.talririx.fmcore.ResourceIds;
import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.util.ParcelHelper;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

public class PoliceHotspot extends BaseReport {
    public static final ReportValidator Companion = new ReportValidator((byte) 0);
    public static final Creator<PoliceHotspot> CREATOR;

    public Float bearing;

    public String street;

    public String city;

    public Float radius;

    public Float accuracy;

    public Integer count;

    public final int detailIconRes = ColorIds.policeHotspotColor;

    private final int listIconRes = ResourceIds.policeHotspotMarker;

    private final int markerSelectedRes = ResourceIds.policeHotspotIcon;

    private final int markerIconRes = ResourceIds.policeHotspotIcon;

    private final ReportType type = ReportType.POLICEHOTSPOT;

    @Override
    public final int getColor() {
        return this.markerIconRes;
    }

    @Override
    public final int getSize() {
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
        // Appends the summary directly to the localized title string, with no separator added
        // here.
        return context.getString(StringRes.policeHotspotTitle) + getSummary(context);
    }

    @Override
    public final String getSummary(Context context) {
        // Null parts print as "null": street null and city "Delft" give "null - Delft".
        return street + " - " + city;
    }

    @Override
    public final MarkerOptions createMarkerOptions(Context context) {
        // MarkerOptions setters change and return the same object, so the ignored result of
        // snippet still takes effect.
        MarkerOptions title = new MarkerOptions().title(this.type.getLabel(context));
        title.snippet(getSummary(context));

        BitmapDescriptor fromResource = BitmapDescriptorFactory.fromResource(this.listIconRes);
        MarkerOptions icon = title.icon(fromResource);

        LatLng latLng;

        Location location = getLocation();

        if (location != null) {
            latLng = LocationUtilsKt.toLatLng(location);
        } else {
            // Without a location the marker falls back to latitude 0, longitude 0.
            latLng = new LatLng(0.0D, 0.0D);
        }

        MarkerOptions position = icon.position(latLng);

        // Places the image's horizontal middle, 90% of the way down its height, on the position.
        return position.anchor(0.5f, 0.9f);
    }

    @Override
    public String toString() {
        return street + " - " + city;
    }

    @Override
    public boolean equals(Object obj) {

        // Equal when both ids match or both are null; other fields are ignored, which keeps it
        // consistent with hashCode.
        return obj != null && (obj instanceof PoliceHotspot) && (reportId == null ? ((PoliceHotspot) obj).reportId == null : reportId.equals(((PoliceHotspot) obj).reportId));
    }

    @Override
    public int hashCode() {
        return (reportId != null) ? reportId.hashCode() : 0;
    }

    static {
        Parcelable.Creator<PoliceHotspot> creator = new PoliceHotspot$Creator();
        CREATOR = creator;
    }

    public PoliceHotspot() {}

    /**
     * Read order must mirror writeToParcel: bearing, street, city, radius, accuracy, count.
     */
    private PoliceHotspot(Parcel parcel) {
        super(parcel);
        this.bearing = ParcelHelper.readNullableFloat(parcel);
        this.street = ParcelHelper.readNullableString(parcel);
        this.city = ParcelHelper.readNullableString(parcel);
        this.radius = ParcelHelper.readNullableFloat(parcel);
        this.accuracy = ParcelHelper.readNullableFloat(parcel);
        this.count = ParcelHelper.readNullableInt(parcel);
    }

    /**
     * The byte argument is ignored; this constructor only exposes the private parcel one to
     * PoliceHotspot$Creator.
     */
    public PoliceHotspot(Parcel parcel, byte b) {
        this(parcel);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public void writeToParcel(Parcel parcel, int i) {

        super.writeToParcel(parcel, i);
        ParcelHelper.writeNullableFloat(parcel, bearing);
        ParcelHelper.writeNullableString(parcel, street);
        ParcelHelper.writeNullableString(parcel, city);
        ParcelHelper.writeNullableFloat(parcel, radius);
        ParcelHelper.writeNullableFloat(parcel, accuracy);
        ParcelHelper.writeNullableInt(parcel, count);
    }

}
