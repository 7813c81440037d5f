/*
 * Cargo categories with explicit codes that are not contiguous: 0 to 9, 20 to 24, then 28, 32 and
 * 34. Because of the gaps, lookup by code goes through a SparseArray filled once from values() in
 * the static block, not through the ordinal.
 */
package evtavo;

import android.util.SparseArray;

public enum ValsarenSettings$CargoType {
   Unspecified(0),
   Explosives(1),
   Gas(2),
   Flammable(3),
   Flammable_Combustible(4),
   Organic(5),
   Poison(6),
   Radioactive(7),
   Corrosive(8),
   Other(9),
   Any_Hazardous_Material(20),
   Poisonous_Inhalation_Hazard(21),
   Goods_Harmful_For_Water(22),
   Explosive_And_Flammable(23),
   Tunnel_Category_B(24),
   Tunnel_Category_C(28),
   Tunnel_Category_D(32),
   Tunnel_Category_E(34);

   private int value;
   private static final SparseArray<ValsarenSettings$CargoType> intCargoTypeMapping;

   static {
      intCargoTypeMapping = new SparseArray<ValsarenSettings$CargoType>();
      ValsarenSettings$CargoType[] types = values();

      for (ValsarenSettings$CargoType type : types) {
         intCargoTypeMapping.put(type.value, type);
      }

   }

   private ValsarenSettings$CargoType(int value) {
      this.value = value;
   }

   public final int ToInt() {
      return this.value;
   }

   public static ValsarenSettings$CargoType FromInt(int value) {
      ValsarenSettings$CargoType type = intCargoTypeMapping.get(value);
      // Codes with no constant, such as 10 or 25, throw instead of being clamped as the other
      // settings enums do.
      if (type == null) {
         throw new IllegalArgumentException("No such CargoType: " + String.valueOf(value));
      } else {
         return type;
      }
   }
}
