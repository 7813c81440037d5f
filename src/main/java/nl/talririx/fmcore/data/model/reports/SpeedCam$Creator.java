/*
 * Rebuilds SpeedCam objects from a Parcel through the protected parcel constructor and makes typed
 * arrays; SpeedCam.CREATOR holds the single instance.
 */
package nl.talririx.fmcore.data.model.reports;

import android.os.Parcel;
import android.os.Parcelable;

public final class SpeedCam$Creator implements Parcelable.Creator {

   SpeedCam$Creator() {
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new SpeedCam(parcel);
   }

   @Override
   public final Object[] newArray(int i) {
      return new SpeedCam[i];
   }
}
