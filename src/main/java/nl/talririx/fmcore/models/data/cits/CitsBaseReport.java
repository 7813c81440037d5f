/*
 * Shared base for reports built from landeto cits SDK events. It copies the event ID into reportId
 * and the event version into version, and takes the GeoJSON location for every event except
 * TrafficLight. Equality and hashing use reportId alone. The parcel form appends the version after
 * the base report fields.
 */
package nl.talririx.fmcore.models.data.cits;

import android.content.Context;
import android.os.Parcel;

import landeto.cits.sdk.core.model.response.TrafficLight;
import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import com.google.android.gms.maps.model.MarkerOptions;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.extensions.GeoJsonLocationKt;
import nl.talririx.fmcore.util.ParcelHelper;

public abstract class CitsBaseReport extends BaseReport {
    /**
     * Stays -1 when the report is built from a bare reportId; only the event and Parcel
     * constructors set it.
     */
    private int version = -1;

    @Override
    public int describeContents() {
        return 0;
    }

    public CitsBaseReport(BaseEvent baseEvent) {
        this.reportId = baseEvent.eventID;
        if (!(baseEvent instanceof TrafficLight)) {
            setLocation(GeoJsonLocationKt.toLocation(baseEvent.geoJSON));
        }
        this.version = baseEvent.version;
    }

    @Override
    public boolean equals(Object obj) {
        // Two CitsBaseReport instances with equal reportId are equal, even when they are different
        // subclasses that keep this equals. reportId must be non-null for this and for hashCode.
        return obj != null && (obj instanceof CitsBaseReport) && ((CitsBaseReport) obj).reportId.equals(this.reportId);
    }

    @Override
    public int hashCode() {
        return this.reportId.hashCode();
    }

    public CitsBaseReport(String reportId) {
        this.reportId = reportId;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    public CitsBaseReport(Parcel parcel) {
        super(parcel);
        this.version = ParcelHelper.readNullableIntOrDefault(parcel, null).intValue();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Written after the base fields, matching the read in the Parcel constructor; subclasses
        // write their own fields after this call.
        ParcelHelper.writeNullableInt(parcel, Integer.valueOf(this.version));
    }

    public final int getVersion() {
        return this.version;
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public final MarkerOptions createMarkerOptions(Context context) {
        return null;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public final String getTitle(Context context) {
        return null;
    }
}
