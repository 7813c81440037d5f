/*
 * Rebuilds AvgSpeedCheck objects from a parcel through its parcel constructor and allocates
 * AvgSpeedCheck arrays of a requested size for the Parcelable framework.
 */
package nl.talririx.fmcore.data.model.reports;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class AvgSpeedCheckCreator implements Parcelable.Creator<AvgSpeedCheck> {
    AvgSpeedCheckCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final AvgSpeedCheck createFromParcel(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "in");
        return new AvgSpeedCheck(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final AvgSpeedCheck[] newArray(int i) {
        return new AvgSpeedCheck[i];
    }
}
