/*
 * Distance units whose codes equal their ordinals. FromInt clamps the code into 0..3 and indexes
 * values(), so -2 gives Meters, 9 gives Miles, and no code throws.
 */
package evtavo;

public enum ValsarenSettings$DistanceUnits {
   Meters(0),
   Kilometers(1),
   Yards(2),
   Miles(3);

   private int value;

    ValsarenSettings$DistanceUnits(int  value) {
        this.value = value;
    }

    public final int ToInt() {
      return this.value;
   }

   public static ValsarenSettings$DistanceUnits FromInt(int value) {
      ValsarenSettings$DistanceUnits[] units = values();
      value = Math.max(value, 0);
      return units[Math.min(value, ValsarenSettings$DistanceUnits.values().length - 1)];
   }
}
