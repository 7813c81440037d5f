/*
 * Rebuilds MyParkedLocation objects from a Parcel through its protected parcel constructor and
 * makes typed arrays; MyParkedLocation.CREATOR holds the single instance.
 */
package nl.talririx.fmcore.data.model.reports;

import android.os.Parcel;
import android.os.Parcelable;

public final class MyParkedLocation$Creator implements Parcelable.Creator {

   MyParkedLocation$Creator() {
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new MyParkedLocation(parcel);
   }

   @Override
   public final Object[] newArray(int i) {
      return new MyParkedLocation[i];
   }
}
