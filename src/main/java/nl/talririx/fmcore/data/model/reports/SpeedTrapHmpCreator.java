/*
 * Parcelable factory that rebuilds SpeedTrapHmp objects through the byte-marker constructor and
 * makes typed arrays of them.
 */
package nl.talririx.fmcore.data.model.reports;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class SpeedTrapHmpCreator implements Parcelable.Creator {
    SpeedTrapHmpCreator() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        Intrinsics.checkParameterIsNotNull(in, "in");
        // The marker constructor is needed because the parcel constructor is private.
        return new SpeedTrapHmp(in, (byte) 0);
    }

    @Override
    public Object[] newArray(int size) {
        return new SpeedTrapHmp[size];
    }
}
