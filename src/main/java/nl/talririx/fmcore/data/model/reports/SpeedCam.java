/*
 * A report with a speed limit, description, distance and radius, identified by reportId.
 * SpeedCamCategories turns the speed limit into a speed code, which drives the label and, through
 * two lazy providers, the small and large icon ids returned by getColor and getSize. The summary
 * is the localized category name, with a flag taken from Countries.isUnitedKingdom on the
 * inherited code, and the title prefixes a localized string to it. Parceling appends four fields
 * after the BaseReport data.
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

import kotlin.Lazy;
import kotlin.LazyKt;
import nl.talririx.fmcore.ColorIds;
import nl.talririx.fmcore.ResourceIds;
import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.util.ParcelHelper;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

public class SpeedCam extends BaseReport {

    public static final SpeedCamReportChecks Companion;
    public static final Creator<SpeedCam> CREATOR;

    /**
     * Stays -1 until set; it is parceled boxed and unboxed again on read.
     */
    public int speedLimit = -1;

    public String description;

    public Float distance;

    public Float radius;

    private final ReportType type = ReportType.FLITSPAAL;

    /**
     * Evaluated once on the first getColor call; changing speedLimit afterwards does not change
     * the returned icon.
     */
    private final Lazy smallIconDelegate = LazyKt.lazy(new SpeedCam$SmallIconProvider(this));

    /**
     * Same rule for getSize and the large icon.
     */
    private final Lazy largeIconDelegate = LazyKt.lazy(new SpeedCam$LargeIconProvider(this));

    private final int listIconRes = ResourceIds.speedCamMarker;

    private final int detailIconRes = ColorIds.speedCamColor;

    @Override
    public int getColor() {
        return ((Number) smallIconDelegate.getValue()).intValue();
    }

    @Override
    public int getSize() {
        return ((Number) largeIconDelegate.getValue()).intValue();
    }

    @Override
    public int getIconRes() {
        return this.listIconRes;
    }

    @Override
    public int getPriority() {
        return this.detailIconRes;
    }

    @Override
    public ReportType getType() {
        return this.type;
    }

    public final int getSpeedCode() {
        // The category's maxSpeed becomes the switch key in both icon providers and the label.
        return SpeedCamCategories.getCategory(this.speedLimit).maxSpeed;
    }

    public final String getSpeedLabel() {
        int speedCode = getSpeedCode();

        // A code of 0 shows "!" instead of a number; a code of 50 shows "50".
        if (speedCode != 0) {
            return String.valueOf(getSpeedCode());
        } else {
            return "!";
        }
    }

    @Override
    public String toString() {
        // road is inherited; speedLimit 80 and road "A2" give "80 A2", and an unset limit prints
        // as "-1".
        return String.valueOf(this.speedLimit) + " " + road;
    }

    @Override
    public boolean equals(Object obj) {

        // Identity rests on reportId alone, with two null ids counting as equal, which matches
        // hashCode.
        return obj != null && (obj instanceof SpeedCam) && (((SpeedCam) obj).reportId == null ? reportId == null : ((SpeedCam) obj).reportId.equals(reportId));
    }

    @Override
    public int hashCode() {
        return reportId == null ? 0 : reportId.hashCode();
    }

    static {
        Companion = new SpeedCamReportChecks((byte) 0);

        Parcelable.Creator<SpeedCam> creator = new SpeedCam$Creator();
        CREATOR = creator;
    }

    public SpeedCam() {
    }

    protected SpeedCam(Parcel parcel) {
        super(parcel);
        // Read order must mirror writeToParcel: speedLimit, description, distance, radius.
        this.speedLimit = ParcelHelper.readNullableInt(parcel).intValue();
        this.description = ParcelHelper.readNullableString(parcel);
        this.distance = ParcelHelper.readNullableFloat(parcel);
        this.radius = ParcelHelper.readNullableFloat(parcel);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(StringRes.speedCamTitle) + " " + getSummary(context);
    }

    @Override
    public String getSummary(Context context) {
        return SpeedCamCategories.getLocalizedName(this.speedLimit, context, Countries.isUnitedKingdom(getCode()));
    }

    @Override
    public final MarkerOptions createMarkerOptions(Context context) {
        // Uses the overridable getters rather than fields, so a subclass's type and icon reach the
        // marker; without a location it falls back to (0, 0), and it anchors at the icon's middle,
        // 90% down.
        MarkerOptions title = new MarkerOptions().title(getType().getLabel(context));
        title.snippet(getSummary(context));

        BitmapDescriptor fromResource = BitmapDescriptorFactory.fromResource(getIconRes());
        MarkerOptions icon = title.icon(fromResource);

        LatLng latLng;

        Location location = getLocation();

        if (location != null) {
            latLng = LocationUtilsKt.toLatLng(location);
        } else {
            latLng = new LatLng(0.0D, 0.0D);
        }

        MarkerOptions position = icon.position(latLng);

        return position.anchor(0.5f, 0.9f);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        ParcelHelper.writeNullableInt(parcel, Integer.valueOf(this.speedLimit));
        ParcelHelper.writeNullableString(parcel, this.description);
        ParcelHelper.writeNullableFloat(parcel, this.distance);
        ParcelHelper.writeNullableFloat(parcel, this.radius);
    }
}
