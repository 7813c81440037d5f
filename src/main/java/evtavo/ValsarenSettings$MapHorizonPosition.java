/*
 * Horizon positions coded 0 to 4 in ordinal order. FromInt clamps any int into that range before
 * indexing values(), so -1 yields VeryHigh and 12 yields VeryLow.
 */
package evtavo;

public enum ValsarenSettings$MapHorizonPosition {
   VeryHigh(0),
   High(1),
   Medium(2),
   Low(3),
   VeryLow(4);

   private int value;

   private ValsarenSettings$MapHorizonPosition(int value) {
      this.value = value;
   }

   public final int ToInt() {
      return this.value;
   }

   public static ValsarenSettings$MapHorizonPosition FromInt(int value) {
      ValsarenSettings$MapHorizonPosition[] positions = values();
      value = Math.max(value, 0);
      return positions[Math.min(value, ValsarenSettings$MapHorizonPosition.values().length - 1)];
   }
}
