/*
 * Value object for a numbered location with a radius. Equality compares the radius with
 * Double.compare, so NaN equals NaN while 0.0 and -0.0 differ.
 */
package nl.talririx.models.data.trip;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

public final class PointOfInterest {
   public int id;
   public Location location;
   public double radius;

   public PointOfInterest(int id, Location location, double radius) {
      Intrinsics.checkParameterIsNotNull(location, "location");
      this.id = id;
      this.location = location;
      this.radius = radius;
   }

   public final boolean equals(Object other) {
      if(this != other) {
         if(other instanceof PointOfInterest) {
            PointOfInterest poi = (PointOfInterest)other;
            if(this.id == poi.id && Intrinsics.areEqual(this.location, poi.location) && Double.compare(this.radius, poi.radius) == 0) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      int id = this.id;
      Location location = this.location;
      int locationHash;
      if(location != null) {
         locationHash = location.hashCode();
      } else {
         locationHash = 0;
      }

      int result = id * 31 + locationHash;
      long radiusBits = Double.doubleToLongBits(this.radius);
      // Folds the 64-bit pattern of the radius into an int by XOR-ing its high and low halves, the
      // same scheme Double.hashCode uses. Each earlier step multiplies the running result by 31.
      return result * 31 + (int)(radiusBits ^ radiusBits >>> 32);
   }

   public final String toString() {
      return "PointOfInterest(id=" + this.id + ", location=" + this.location + ", radius=" + this.radius + ")";
   }
}
