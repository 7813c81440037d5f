/*
 * Vehicle types coded 0 to 5 in ordinal order. FromInt clamps codes into that range before
 * indexing values(), so 8 becomes DeliveryTruck and -3 becomes Car.
 */
package evtavo;

public enum ValsarenSettings$VehicleType {
   Car(0),
   Motorcycle(1),
   Cycle(2),
   RvLorry(3),
   Truck(4),
   DeliveryTruck(5);

   private int value;

   private ValsarenSettings$VehicleType(int value) {
      this.value = value;
   }

   public final int ToInt() {
      return this.value;
   }

   public static ValsarenSettings$VehicleType FromInt(int value) {
      ValsarenSettings$VehicleType[] types = values();
      value = Math.max(value, 0);
      return types[Math.min(value, ValsarenSettings$VehicleType.values().length - 1)];
   }
}
