/*
 * Rebuilds LbaCoordinateExt objects from a Parcel through its protected parcel constructor and
 * makes typed arrays; LbaCoordinateExt.CREATOR holds the single instance.
 */
package nl.talririx.fmcore.data.model.reports;

import android.os.Parcel;
import android.os.Parcelable;

public final class LbaCoordinateExt$Creator implements Parcelable.Creator {

   LbaCoordinateExt$Creator() {
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new LbaCoordinateExt(parcel);
   }

   @Override
   public final Object[] newArray(int i) {
      return new LbaCoordinateExt[i];
   }
}
