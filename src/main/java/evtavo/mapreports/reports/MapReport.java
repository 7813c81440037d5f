/*
 * Serves as the abstract base for every report kind, holding a native report pointer and
 * forwarding the shared fields to it: id, location, address, road side, comment and timestamps.
 * Subclasses add their own category field and supply the native destroy. Enum and Date values are
 * converted to plain ints and longs before they cross the native boundary.
 */
package evtavo.mapreports.reports;

import mivono.android.navigationsystem.internal.NativePointerHolder;

import java.util.Date;

import evtavo.ValsarenControl$Address;
import evtavo.ValsarenControl$MapCoord;
import evtavo.mapreports.reporttypes.RoadSide;

public abstract class MapReport extends NativePointerHolder {

    /**
     * The pointer comes either from a subclass's native createNative or from an existing native
     * report.
     */
    protected MapReport(long nativeReport) {
        super(nativeReport);
    }

    public String getId() {
        return getId(getNativePointer());
    }

    public ValsarenControl$MapCoord getLocation() {
        return getLocation(getNativePointer());
    }

    public void setLocation(ValsarenControl$MapCoord location) {
        // Only the two coordinates are passed, in lon then lat order, matching the native
        // parameter list.
        setLocation(getNativePointer(), location.lon, location.lat);
    }

    public ValsarenControl$Address getAddress() {
        return getAddress(getNativePointer());
    }

    public void setAddress(ValsarenControl$Address address) {
        // The address is flattened into eight strings whose order must match the native setAddress
        // parameters exactly. Swapping two of them would store the values in the wrong fields
        // without any error.
        setAddress(getNativePointer(), address.country, address.county, address.city, address.adminHierarchy, address.street, address.roadNumber, address.houseNumber, address.postalCode);
    }

    public RoadSide getRoadSide() {
        // The native int goes through RoadSide.fromInt, so a value it does not map is rejected
        // there.
        return RoadSide.fromInt(getRoadSide(getNativePointer()));
    }

    public void setRoadSide(RoadSide roadSide) {
        setRoadSide(getNativePointer(), roadSide.toInt());
    }

    public String getComment() {
        return getComment(getNativePointer());
    }

    public void setComment(String comment) {
        setComment(getNativePointer(), comment);
    }

    public Date getDateCreated() {
        // Native storage is in seconds, and the multiply is done in long, so 1,500 s becomes a
        // Date of 1,500,000 ms without int overflow.
        return new Date(1000 * getCreationTimestamp(getNativePointer()));
    }

    public void setDateCreated(Date date) {
        // Integer division drops milliseconds: 1,500,999 ms is stored as 1,500 s, so a round trip
        // through getDateCreated loses the sub-second part.
        setCreationTimestamp(getNativePointer(), date.getTime() / 1000);
    }

    /**
     * The submission time can only be read, in the same seconds-to-milliseconds conversion as the
     * creation time.
     */
    public Date getDateSubmitted() {
        return new Date(1000 * getSubmissionTimestamp(getNativePointer()));
    }

    private native String getId(long nativeReport);

    private native ValsarenControl$MapCoord getLocation(long nativeReport);

    private native void setLocation(long nativeReport, double lon, double lat);

    private native ValsarenControl$Address getAddress(long nativeReport);

    private native void setAddress(
            long nativeReport,
            String country,
            String county,
            String city,
            String adminHierarchy,
            String street,
            String roadNumber,
            String houseNumber,
            String postalCode);

    private native int getRoadSide(long nativeReport);

    private native void setRoadSide(long nativeReport, int roadSide);

    private native String getComment(long nativeReport);

    private native void setComment(long nativeReport, String comment);

    private native long getCreationTimestamp(long nativeReport);

    private native void setCreationTimestamp(long nativeReport, long timestamp);

    private native long getSubmissionTimestamp(long nativeReport);
}
