/*
 * Abstract base for alerts: subclasses implement alert for a context, location and title, sharing
 * the enabled flag, a timestamp starting at -1 and a speed limit.
 */
package nl.talririx.fmcore.alert;

import android.content.Context;
import android.location.Location;

public abstract class Alert {
   public static final AlertFactory Companion = new AlertFactory((byte)0);
   public boolean enabled;
   private int speedLimit = 0;
   public long timestamp = -1L;


   public abstract void alert(Context context, Location location, String title);

   public void setSpeedLimit(int limit) {
      this.speedLimit = limit;
   }

   public Alert() {
   }
}
