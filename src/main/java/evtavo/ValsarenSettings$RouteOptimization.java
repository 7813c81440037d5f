/*
 * Route optimization goals coded 0 to 3 in ordinal order. FromInt clamps out-of-range codes to the
 * nearest end, so -4 becomes Fastest and 6 becomes Shortest, and it never throws.
 */
package evtavo;

public enum ValsarenSettings$RouteOptimization {
   Fastest(0),
   Easy(1),
   Economical(2),
   Shortest(3);

   private int value;

   private ValsarenSettings$RouteOptimization(int value) {
      this.value = value;
   }

   public final int ToInt() {
      return this.value;
   }

   public static ValsarenSettings$RouteOptimization FromInt(int value) {
      ValsarenSettings$RouteOptimization[] optimizations = values();
      value = Math.max(value, 0);
      return optimizations[Math.min(value, ValsarenSettings$RouteOptimization.values().length - 1)];
   }
}
