/*
 * Rebuilds PoliceHotspot objects from a Parcel through the public byte-argument constructor and
 * makes typed arrays; PoliceHotspot.CREATOR holds the single instance.
 */
package nl.talririx.fmcore.data.model.reports;

import android.os.Parcel;
import android.os.Parcelable;

public final class PoliceHotspot$Creator implements Parcelable.Creator {

   PoliceHotspot$Creator() {
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new PoliceHotspot(parcel, (byte)0);
   }

   @Override
   public final Object[] newArray(int i) {
      return new PoliceHotspot[i];
   }
}
