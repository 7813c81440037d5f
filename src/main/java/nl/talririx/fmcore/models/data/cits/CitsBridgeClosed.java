/*
 * Bridge-closed report that keeps the start and end strings of a BridgeClosed event on top of the
 * CitsBaseReport fields. Its summary comes from CitsExtensionsKt.getMinutesLeftString. Parceling
 * writes the base fields, then version, then start, then end, and the Parcel constructor reads
 * them back in the same order.
 */
package nl.talririx.fmcore.models.data.cits;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import landeto.cits.sdk.core.model.response.BridgeClosed;

import nl.talririx.fmcore.ResourceIds;
import nl.talririx.fmcore.data.model.reports.ReportType;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.util.ParcelHelper;

public class CitsBridgeClosed extends CitsBaseReport {
    public static final Parcelable.Creator<CitsBridgeClosed> CREATOR = new Parcelable.Creator<CitsBridgeClosed>() {
        @Override
        public final CitsBridgeClosed createFromParcel(Parcel parcel) {
            // Goes through the package-private byte constructor, which only forwards to the
            // private Parcel constructor.
            return new CitsBridgeClosed(parcel, (byte) 0);
        }

        @Override
        public final CitsBridgeClosed[] newArray(int i) {
            return new CitsBridgeClosed[i];
        }
    };
    private String end;
    private String start;

    @Override
    public final int getSize() {
        return ResourceIds.cits_bridge_closed;
    }

    @Override
    public final ReportType getType() {
        return ReportType.CITS_BRIDE_CLOSED;
    }

    @Override
    public boolean equals(Object obj) {
        // Narrows equality to CitsBridgeClosed instances; the inherited reportId hash still agrees
        // with this equals.
        return obj != null && (obj instanceof CitsBridgeClosed) && ((CitsBridgeClosed) obj).reportId.equals(this.reportId);
    }

    @Override
    public final String getSummary(Context context) {
        return CitsExtensionsKt.getMinutesLeftString(this, context);
    }

    private CitsBridgeClosed(Parcel parcel) {
        super(parcel);
        // Start and end are read in the order writeToParcel writes them; swapping the two reads
        // would exchange the values.
        this.start = ParcelHelper.readNullableString(parcel);
        this.end = ParcelHelper.readNullableString(parcel);
    }

    CitsBridgeClosed(Parcel parcel, byte b) {
        this(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        ParcelHelper.writeNullableString(parcel, this.start);
        ParcelHelper.writeNullableString(parcel, this.end);
    }

    public CitsBridgeClosed(BridgeClosed bridgeClosed) {
        super(bridgeClosed);
        this.start = bridgeClosed.start;
        this.end = bridgeClosed.end;
    }

    public final String getStart() {
        return this.start;
    }

    public final String getEnd() {
        return this.end;
    }
}
