/*
 * Rebuilds LbaCoordinate objects from a Parcel through the protected parcel constructor and makes
 * typed arrays; LbaCoordinate.CREATOR holds the single instance.
 */
package nl.talririx.fmcore.data.model.reports;

import android.os.Parcel;
import android.os.Parcelable;

public final class LbaCoordinate$Creator implements Parcelable.Creator {

   LbaCoordinate$Creator() {
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new LbaCoordinate(parcel);
   }

   @Override
   public final Object[] newArray(int i) {
      return new LbaCoordinate[i];
   }
}
