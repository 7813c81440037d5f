/*
 * Models one traffic incident report on top of BaseReport, adding its type, location details,
 * codes and description, and turns them into map and display data. Icon, pin and colour resources
 * are chosen from the type by Kotlin lazy values, each computed once on first use, so a type
 * change after that first read is not reflected in them. Readable text comes from
 * LocalAlertCReader formatting the codes and description, memoized separately for summary and
 * detail; the summary feeds the marker snippet, the title and the summary strings. The parcel
 * constructor and writeToParcel must handle the same fields in the same order, after the base
 * class's own data.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import nl.talririx.fmcore.ColorIds;
import nl.talririx.fmcore.ResourceIds;
import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.data.roads.LocalAlertCReader;
import nl.talririx.fmcore.util.ParcelHelper;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

public class Incident extends BaseReport {
    public static final IncidentCompanion Companion = new IncidentCompanion((byte) 0);

    /**
     * ReportType for this incident
     */
    public IncidentType type = IncidentType.OTHER;

    public Float distance;

    public boolean verified;

    public String street;

    public List<String> codes = new ArrayList<>();

    public String description;

    public int priority;

    public boolean hidden;

    public Float accuracy;

    /**
     * Null by default; the parcel format treats null and empty alike, so both come back as null
     * after a round trip.
     */
    public List<LatLng> coordinates;

    public Boolean rateable;

    public Integer updateCount;

    public Incident() {
        super();
    }

    /**
     * Restores an incident from a parcel.
     *
     * @param inParcel parcel to read from
     */
    protected Incident(Parcel inParcel) {
        // The base class reads its fields first; every following read must match the order of the
        // writes in writeToParcel, because parcel data carries no field names.
        super(inParcel);
        distance = ParcelHelper.readNullableFloat(inParcel);
        verified = ParcelHelper.readBoolean(inParcel);
        // The type travels as its integer code and is turned back into an enum here; it must be
        // set before any of the lazy icon, pin or colour values is first read, since they cache
        // the type they see.
        setType(ParcelHelper.readNullableInt(inParcel));
        street = ParcelHelper.readNullableString(inParcel);
        // The memoized summary text is restored along with the other fields, so it survives the
        // parcel without being formatted again; the detailed text is not carried and is rebuilt on
        // demand.
        summaryText = ParcelHelper.readNullableString(inParcel);
        codes = ParcelHelper.readNullableStringList(inParcel);
        description = ParcelHelper.readNullableString(inParcel);
        priority = ParcelHelper.readNullableInt(inParcel);
        hidden = ParcelHelper.readBoolean(inParcel);
        accuracy = ParcelHelper.readNullableFloat(inParcel);
        // A count of -1 or 0 means no coordinates were written and leaves the list null; a
        // positive count is followed by a double array holding two values per coordinate, e.g. 3
        // coordinates read 6 doubles.
        int nCoords = inParcel.readInt();
        if (nCoords > 0) {
            double[] coordinates = new double[2 * nCoords];
            // Parcel.readDoubleArray fills the given array and fails if the stored length differs,
            // so this buffer size must match what writeToParcel wrote.
            inParcel.readDoubleArray(coordinates);
            this.coordinates = LocationUtilsKt.toLatLngList(coordinates);
        }
    }

    /**
     * Maps a stored type code to an IncidentType through the enum's factory; the parcel
     * constructor relies on it to undo the code written in writeToParcel.
     */
    public final void setType(Integer incidentTypeRes) {
        type = IncidentType.factory.fromCode(incidentTypeRes);
    }

    /**
     * Static shortcut to the memoized short, non-detailed text of the given incident.
     */
    public static String getSummaryText(Incident incident, Context context) { return incident.getText(context, false); }

    public static final Parcelable.Creator<Incident> CREATOR = new Parcelable.Creator<Incident>() {
        @Override
        public Incident createFromParcel(Parcel in) {
            return new Incident(in);
        }

        @Override
        public Incident[] newArray(int size) {
            return new Incident[size];
        }
    };

    /**
     * Icon resource per type, computed once on the first getCorrectIcon call; the default branch
     * sends any type not listed to the generic incident icon.
     */
    private final Lazy correctIcon = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public Integer invoke() {
            int r;
            switch (type) {
                case WEGAFSLUITING:
                    r = ResourceIds.ic_incident_road_closed;
                    break;
                case FOG:
                    r = ResourceIds.ic_incident_fog;
                    break;
                case BRIDGE_OPEN:
                    r = ResourceIds.ic_incident_bridge_open;
                    break;
                case TRAFFIC:
                    r = ResourceIds.ic_incident_traffic;
                    break;
                case ONGEVAL:
                    r = ResourceIds.ic_incident_accident;
                    break;
                case STATIONARY_VEHICLE:
                    r = ResourceIds.ic_incident_stationary_vehicle;
                    break;
                case OBSTACLE:
                    r = ResourceIds.ic_incident_obstacle;
                    break;
                case WERKZAAMHEDEN:
                    r = ResourceIds.ic_incident_roadworks;
                    break;
                case OTHER:
                    r = ResourceIds.ic_incident_other;
                    break;
                case SLIPPERY_ROAD:
                    r = ResourceIds.ic_incident_slippery_road;
                    break;
                case BUMPY_ROAD:
                    r = ResourceIds.ic_incident_bumpy_road;
                    break;
                default:
                    r = ResourceIds.ic_incident_other;
            }
            return r;
        }
    });
    /**
     * This value and largeIcon both resolve to the same resource as correctIcon; each only adds
     * its own one-time cache.
     */
    private final Lazy smallIcon = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public Integer invoke() {
            return getCorrectIcon(Incident.this);
        }
    });
    private final Lazy largeIcon = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public Integer invoke() {
            return getCorrectIcon(Incident.this);
        }
    });

    /**
     * Pin resource for the map: a blocking incident gets the blocking pin whatever its type, e.g.
     * a TRAFFIC incident whose codes contain "401" shows the blocking pin, not the traffic pin.
     * Because the result is cached, later changes to codes or type do not move the pin.
     */
    private final Lazy pinImage = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public Integer invoke() {
            int r;
            if (hasBlockingCode()) r = ResourceIds.pin_incident_blocking;
            else {
                switch (type) {

                    case WERKZAAMHEDEN:
                        r = ResourceIds.pin_incident_roadworks;
                        break;
                    case WEGAFSLUITING:
                        r = ResourceIds.pin_incident_blocking;
                        break;
                    case OBSTACLE:
                        r = ResourceIds.pin_incident_obstacle;
                        break;
                    case ONGEVAL:
                        r = ResourceIds.pin_incident_accident;
                        break;
                    case OTHER:
                        r = ResourceIds.pin_incident_other;
                        break;
                    case TRAFFIC:
                        r = ResourceIds.pin_incident_traffic;
                        break;
                    case FOG:
                        r = ResourceIds.pin_incident_fog;
                        break;
                    case SLIPPERY_ROAD:
                        r = ResourceIds.pin_incident_slippery_road;
                        break;
                    case BRIDGE_OPEN:
                        r = ResourceIds.pin_incident_bridge_open;
                        break;
                    case BUMPY_ROAD:
                        r = ResourceIds.pin_incident_bumpy_road;
                        break;
                    case STATIONARY_VEHICLE:
                        r = ResourceIds.pin_incident_stationary_vehicle;
                        break;
                    default:
                        r = ResourceIds.pin_incident_other;
                        break;
                }
            }
            return r;
        }
    });

    /**
     * Colour resource per type; road closures share the colour of OTHER, and any type not listed
     * falls back to it as well.
     */
    private final Lazy reportColor = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public Integer invoke() {
            int r;
            switch (type) {
                case WEGAFSLUITING:
                case OTHER:
                    r = ColorIds.incident_other;
                    break;
                case FOG:
                    r = ColorIds.incident_fog;
                    break;
                case BRIDGE_OPEN:
                    r = ColorIds.incident_bridge_open;
                    break;
                case TRAFFIC:
                    r = ColorIds.incident_traffic;
                    break;
                case ONGEVAL:
                    r = ColorIds.incident_accident;
                    break;
                case STATIONARY_VEHICLE:
                    r = ColorIds.incident_stationary_vehicle;
                    break;
                case OBSTACLE:
                    r = ColorIds.incident_obstacle;
                    break;
                case WERKZAAMHEDEN:
                    r = ColorIds.incident_roadworks;
                    break;
                case SLIPPERY_ROAD:
                    r = ColorIds.incident_slippery_road;
                    break;
                case BUMPY_ROAD:
                    r = ColorIds.incident_bumpy_road;
                    break;
                default:
                    r = ColorIds.incident_other;
            }
            return r;
        }
    });
    @Override
    public final int getColor(){return (Integer) smallIcon.getValue();}
    @Override
    public final int getSize(){return (Integer) largeIcon.getValue();}
    @Override
    public final int getIconRes() {return (Integer) pinImage.getValue();}
    @Override
    public final int getPriority(){return (Integer) reportColor.getValue();}
    /**
     * Reads the cached icon of the given incident, computing it from that incident's current type
     * on the first call.
     */
    public static final int getCorrectIcon(Incident rpt) {
        return (Integer) rpt.correctIcon.getValue();
    }
    /**
     * Geeft aan of er een blokkade verwacht kan worden
     * @return blocking query as a boolean
     */
    public final boolean hasBlockingCode() {
        // A road closure type always counts as blocking; otherwise the code list decides, and a
        // null list means not blocking.
        if ((type == IncidentType.WEGAFSLUITING)) return true;
        else if (codes != null && (
                    codes.contains("401") ||
                    codes.contains("406") ||
                    codes.contains("407") ||
                    codes.contains("479") ||
                    codes.contains("483")
                )) return true;
        else return false;
    }

    private String summaryText;
    private String detailedText;

    /**
     * Each flavour is formatted only while its cached value is null, through a newly created
     * LocalAlertCReader; later calls return the stored string even if codes or description have
     * changed since.
     */
    public final String getText(Context context, boolean detailed) {
        // memoize if not done yet:
        if ((detailed && detailedText == null) || (!detailed && summaryText == null)) {
            LocalAlertCReader ac = LocalAlertCReader.create(context);
            String text = ac.formatAlertCs(codes, description, detailed);
            if (detailed) detailedText = text;
            else summaryText = text;
        }
        // return memoized value
        return detailed
                ? detailedText
                : summaryText;
    }


    /**
     * Creates a map marker for the current rapportage
     *
     * @param context {@link Context}
     */
    @Override
    public final MarkerOptions createMarkerOptions(Context context) {
        MarkerOptions markerOptions = new MarkerOptions();
        // The marker title is the type's display name and the snippet is the memoized summary
        // text.
        markerOptions.title(type.getDisplayName(context));
        markerOptions.snippet(getSummary(context));
        // The pin comes from getIconRes, so it follows the blocking check and type mapping of
        // pinImage.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(getIconRes()));
        // blocking incidents are anchored at their centre, others at the pin's tip
        if (hasBlockingCode()) markerOptions.anchor(0.5f, 0.5f);
        else markerOptions.anchor(0.5f, 0.9f);
        Location loc = getLocation();
        // Without a location the marker is placed at latitude 0, longitude 0 instead of failing.
        markerOptions.position(loc!=null? LocationUtilsKt.toLatLng(loc) : new LatLng(0,0));

        return markerOptions;
    }

    @Override
    public final ReportType getType() {
        return ReportType.INCIDENT;
    }

    @Override
    public final String getTitle(Context context) {
        // String.format fills the localized share template with the inherited road and the short
        // incident text.
        return String.format(context.getString(StringRes.share_message_incident), road, getText(context, false));
    }

    @Override
    public final String getSummary(Context context) {
        // Same pattern as the title, but this template also receives the street between road and
        // text.
        return String.format(context.getString(StringRes.description_incident), road, street, getText(context, false));
    }

    @Override
    public String toString() {
        return type + " op de " + road + ", " + street + "\n" + description;
    }

    @Override
    public int hashCode() {
        // Identity rests only on reportId, matching equals: incidents with the same id are equal
        // whatever their other fields, and all incidents without an id hash to -1 and equal each
        // other.
        return reportId != null ? reportId.hashCode() : -1;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof Incident) && Objects.equals(this.reportId, ((Incident) other).reportId);
    }

    /// Parcelable implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int flags) {
        super.writeToParcel(outParcel, flags);
        ParcelHelper.writeNullableFloat(outParcel, distance);
        ParcelHelper.writeBoolean(outParcel, verified);
        // The type is written as its code, which the parcel constructor converts back through
        // setType.
        ParcelHelper.writeNullableInt(outParcel, type.code);
        ParcelHelper.writeNullableString(outParcel, street);
        // Only the short text cache is written; it is null if getText was never called without the
        // detailed flag.
        ParcelHelper.writeNullableString(outParcel, summaryText);
        ParcelHelper.writeNullableStringList(outParcel, codes);
        ParcelHelper.writeNullableString(outParcel, description);
        ParcelHelper.writeNullableInt(outParcel, priority);
        ParcelHelper.writeBoolean(outParcel, hidden);
        ParcelHelper.writeNullableFloat(outParcel, accuracy);

        int count = Optional.ofNullable(coordinates).filter(l -> !l.isEmpty()).map(List::size).orElse(-1);
        outParcel.writeInt(count);
        Optional.ofNullable(coordinates).filter(l -> !l.isEmpty()).map(LocationUtilsKt::toDoubleArray).ifPresent(outParcel::writeDoubleArray);
    }

    /**
     * Types that obstruct the road; any type not listed, such as TRAFFIC or FOG, returns false.
     * WERKZAAMHEDEN counts both here and as a road condition.
     */
    public static final boolean isObstructionType(IncidentType incidentType) {
        switch (incidentType) {
            case WERKZAAMHEDEN:
            case STATIONARY_VEHICLE:
            case ONGEVAL:
            case SLIPPERY_ROAD:
            case OBSTACLE:
            case OTHER:
                return true;
        }
        return false;
    }

    /**
     * Only WERKZAAMHEDEN and BUMPY_ROAD count as road conditions; every other type returns false.
     */
    public static final boolean isRoadConditionType(IncidentType incidentType) {
        switch (incidentType) {
            case WERKZAAMHEDEN:
            case BUMPY_ROAD:
                return true;
        }
        return false;
    }
}
