/*
 * Parcelable.Creator that rebuilds FlisterReport objects through their parcel constructor and
 * makes typed FlisterReport arrays for Android's parceling.
 */
package nl.talririx.models.data.reports;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class FlisterReportCreator implements Parcelable.Creator {
    private FlisterReportCreator() {
    }

    /**
     * The byte parameter is ignored; it only gives FlisterReport a way to reach the private
     * constructor.
     */
    public FlisterReportCreator(byte b) {
        this();
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        return new FlisterReport(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FlisterReport[size];
    }
}
