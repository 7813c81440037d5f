/*
 * Rebuilds DangerZone objects from a parcel through the protected parcel constructor and allocates
 * DangerZone arrays of a requested size for the Parcelable framework.
 */
package nl.talririx.fmcore.data.model.reports;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class DangerZoneCreator implements Parcelable.Creator<DangerZone> {
    DangerZoneCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final DangerZone createFromParcel(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "in");
        return new DangerZone(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final DangerZone[] newArray(int i) {
        return new DangerZone[i];
    }
}
