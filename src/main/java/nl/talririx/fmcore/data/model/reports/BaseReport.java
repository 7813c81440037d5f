/*
 * Defines the common base for map reports: an id, a road name with a shortened form, a location, a
 * geohash and a country id. Each report type supplies its own display attributes through the
 * abstract members. The parcel constructor and writeToParcel handle the shared fields in one fixed
 * order, and subclasses that call super first append their own fields after them. The as* helpers
 * cast this report to a concrete subtype.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.util.ParcelHelper;
import nl.talririx.fmcore.util.RoadNumberUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class BaseReport implements Parcelable {
    /**
     * Captures everything before a space and a bracketed tail. The first group is greedy, so for
     * A2 (x) (y) it yields A2 (x).
     */
    private static final Pattern roadPattern = Pattern.compile("(.+) \\((?:.+)\\)");
    public String reportId;
    public String road;
    private Location location;
    private GeoHash geoHash;
    public static final BaseReportCompanion Companion = new BaseReportCompanion((byte) 0);
    /**
     * Country id, defaulting to the default id from Countries; it is parcelled as a country code
     * string.
     */
    private int code = Countries.getDefaultCountryId();
    /**
     * Road name with a trailing bracketed part removed, kept in step with road by setRoad.
     */
    public String shortRoad = "";

    public abstract int getColor();

    public abstract int getIconRes();

    /** Reports have no separate night icon, so night mode shows the day icon. */
    public int getNightIconRes() {
        return getIconRes();
    }

    public abstract int getPriority();

    public abstract int getSize();

    public abstract ReportType getType();

    public abstract MarkerOptions createMarkerOptions(Context context);

    public abstract String getSummary(Context context);

    public abstract String getTitle(Context context);

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return this.location;
    }

    public void setGeoHash(GeoHash geoHash) {
        this.geoHash = geoHash;
    }

    public GeoHash getGeoHash() {
        return this.geoHash;
    }

    protected BaseReport() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, road, location, country code, geohash. The
     * road goes through setRoad, so shortRoad is rebuilt rather than stored.
     */
    protected BaseReport(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.reportId = ParcelHelper.readNullableString(parcel);
        setRoad(ParcelHelper.readNullableString(parcel));
        setLocation(ParcelHelper.readParcelable(parcel, Location.class));
        setCode(Countries.findCountryId(ParcelHelper.readNullableString(parcel)));
        setGeoHash(ParcelHelper.readNullableCode(parcel));
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Always resets shortRoad to the full road first. It shortens it only when the name is a road
     * number and the pattern yields a non-empty prefix. Assigning the public road field directly
     * leaves shortRoad stale.
     */
    public final void setRoad(String road) {
        this.road = road;
        this.shortRoad = road;
        if (RoadNumberUtils.isRoadNumber(road)) {
            // Strip a trailing parenthesised part, e.g. "A2 (...)" becomes "A2"
            Matcher matcher = roadPattern.matcher(road);
            if (matcher.find() && !StringUtils.isEmpty(matcher.group(1))) {
                this.shortRoad = matcher.group(1);
            }
        }
    }

    public final void setGeoHashString(String geoHashString) {
        Intrinsics.checkParameterIsNotNull(geoHashString, "geoHashString");
        setGeoHash(GeoHash.fromString(geoHashString));
    }

    /**
     * Replaces the location only when both coordinates are given; if either is null, the current
     * location is kept.
     */
    public final void setCoordinates(Double latitude, Double longitude) {
        if (latitude != null && longitude != null) {
            Location location = new Location("");
            location.setLatitude(latitude.doubleValue());
            location.setLongitude(longitude.doubleValue());
            setLocation(location);
        }
    }

    /**
     * Returns null here, so callers must allow for having no drawable.
     */
    public Drawable getIcon(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return null;
    }

    /**
     * Reports with the same reportId share a hash; without an id, the identity hash is used.
     */
    public int hashCode() {
        return this.reportId != null ? this.reportId.hashCode() : super.hashCode();
    }

    /**
     * Subclasses append their fields after these, and their parcel constructors must read them
     * after super(parcel) in matching order.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "dest");
        ParcelHelper.writeNullableString(parcel, this.reportId);
        ParcelHelper.writeNullableString(parcel, this.road);
        ParcelHelper.writeParcelable(parcel, getLocation());
        ParcelHelper.writeNullableString(parcel, Countries.getCode(Integer.valueOf(getCode())));
        ParcelHelper.writeNullableCode(parcel, getGeoHash());
    }

    /**
     * Each as* helper is an unchecked downcast and throws ClassCastException when this report is
     * not that subtype.
     */
    public final SpeedTrap asSpeedTrap() {
        return (SpeedTrap) this;
    }

    public final SpeedTrapHmp asSpeedTrapHmp() {
        return (SpeedTrapHmp) this;
    }

    public final TrafficJam asTrafficJam() {
        return (TrafficJam) this;
    }

    public final BaseTrajectReport asTrajectReport() {
        return (BaseTrajectReport) this;
    }

    public final AvgSpeedCheck asAvgSpeedCheck() {
        return (AvgSpeedCheck) this;
    }

    public final SpeedCam asSpeedCam() {
        return (SpeedCam) this;
    }

    public final PoliceHotspot asPoliceHotspot() {
        return (PoliceHotspot) this;
    }

    public final LbaCoordinateExt asLbaCoordinateExt() {
        return (LbaCoordinateExt) this;
    }

    public final Incident asIncident() {
        return (Incident) this;
    }

    public final DangerZone asDangerZone() {
        return (DangerZone) this;
    }

    public final GenericTravelTime asGenericTravelTime() {
        return (GenericTravelTime) this;
    }
}
