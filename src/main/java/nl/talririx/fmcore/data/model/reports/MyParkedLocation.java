/*
 * A report whose only data is one point, kept as a Location through BaseReport's setLocation. It
 * adds nothing of its own to parceling: the parcel constructor only calls the base one and
 * writeToParcel is not overridden, so the base format applies both ways. getIconRes and
 * getPriority return fixed resource values, getColor and getSize return -1, and the title, summary
 * and marker methods return null.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Arrays;

import nl.talririx.fmcore.ColorIds;
import nl.talririx.fmcore.ResourceIds;

public class MyParkedLocation extends BaseReport {

    public static final ReportBuilder Companion = new ReportBuilder((byte) 0);
    public static final Creator<MyParkedLocation> CREATOR;

    private final int detailIconRes = ColorIds.parkedLocationColor;

    private final int listIconRes = ResourceIds.parkedLocationMarker;

    private final int markerSelectedRes = -1;

    private final int markerIconRes = -1;

    private final ReportType type = ReportType.PARKED_LOCATION;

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
        return null;
    }

    @Override
    public final String getSummary(Context context) {
        return null;
    }

    @Override
    public final MarkerOptions createMarkerOptions(Context context) {
        return null;
    }

    static {
        Parcelable.Creator<MyParkedLocation> creator = new MyParkedLocation$Creator();
        CREATOR = creator;
    }

    /**
     * Wraps the two coordinates in a new Location and stores it with the inherited setLocation.
     */
    public MyParkedLocation(double latitude, double longitude) {
        super();

        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        setLocation(location);
    }

    protected MyParkedLocation(Parcel parcel) {
        super(parcel);
    }

    @Override
    public String toString() {
        // Prints whatever getLocation returns; a null location prints as "null", giving
        // "MyParkedLocation[null]".
        return String.format( "MyParkedLocation[%s]", Arrays.copyOf(new Object[] { String.valueOf(getLocation()) }, 1));
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }
}
