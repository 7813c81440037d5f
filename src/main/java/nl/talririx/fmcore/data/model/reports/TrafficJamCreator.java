/*
 * Parcelable factory that rebuilds TrafficJam objects through its protected parcel constructor,
 * which it can reach because both sit in one package, and makes typed arrays of them.
 */
package nl.talririx.fmcore.data.model.reports;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class TrafficJamCreator implements Parcelable.Creator {
    TrafficJamCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        return new TrafficJam(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new TrafficJam[size];
    }
}
