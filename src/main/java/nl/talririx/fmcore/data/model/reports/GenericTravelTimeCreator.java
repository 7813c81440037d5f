/*
 * Rebuilds GenericTravelTime objects from a parcel through its public parcel constructor and
 * allocates GenericTravelTime arrays of a requested size for the Parcelable framework.
 */
package nl.talririx.fmcore.data.model.reports;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class GenericTravelTimeCreator implements Parcelable.Creator<GenericTravelTime> {
    GenericTravelTimeCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final GenericTravelTime createFromParcel(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "in");
        return new GenericTravelTime(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final GenericTravelTime[] newArray(int i) {
        return new GenericTravelTime[i];
    }
}
