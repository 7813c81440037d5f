/*
 * Value object for one trip: an id plus departure and arrival places and times. Equality compares
 * all five fields, and the hash combines them in declaration order. The fields are public and
 * mutable, so both results follow the current values rather than the values passed to the
 * constructor.
 */
package nl.talririx.models.data.trip;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;

import org.joda.time.DateTime;

public final class Trip {
   public int id;
   public LatLng departureLocation;
   public DateTime departureDateTime;
   public LatLng arrivalLocation;
   public DateTime arrivalDateTime;

   /**
    * A null place or time is rejected with an exception before any field is assigned.
    */
   public Trip(int id, LatLng departureLocation, DateTime departureDateTime, LatLng arrivalLocation, DateTime arrivalDateTime) {
      Intrinsics.checkParameterIsNotNull(departureLocation, "departureLocation");
      Intrinsics.checkParameterIsNotNull(departureDateTime, "departureDateTime");
      Intrinsics.checkParameterIsNotNull(arrivalLocation, "arrivalLocation");
      Intrinsics.checkParameterIsNotNull(arrivalDateTime, "arrivalDateTime");
      this.id = id;
      this.departureLocation = departureLocation;
      this.departureDateTime = departureDateTime;
      this.arrivalLocation = arrivalLocation;
      this.arrivalDateTime = arrivalDateTime;
   }

   public final boolean equals(Object other) {
      if(this != other) {
         if(other instanceof Trip) {
            Trip trip = (Trip)other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so a field
            // set to null after construction does not throw here.
            if(this.id == trip.id && Intrinsics.areEqual(this.departureLocation, trip.departureLocation) && Intrinsics.areEqual(this.departureDateTime, trip.departureDateTime) && Intrinsics.areEqual(this.arrivalLocation, trip.arrivalLocation) && Intrinsics.areEqual(this.arrivalDateTime, trip.arrivalDateTime)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      // The hash is (((id*31 + h1)*31 + h2)*31 + h3)*31 + h4, using 0 for a null field. For
      // example, id 1 with every field hash 0 gives 31^4 = 923521. The null checks matter because
      // the public fields can be set to null after construction.
      int result = this.id;
      int hash;
      LatLng departureLocation = this.departureLocation;
      if(departureLocation != null) {
         hash = departureLocation.hashCode();
      } else {
         hash = 0;
      }

      result = result * 31 + hash;
      DateTime departureDateTime = this.departureDateTime;
      if(departureDateTime != null) {
         hash = departureDateTime.hashCode();
      } else {
         hash = 0;
      }

      result = result * 31 + hash;
      LatLng arrivalLocation = this.arrivalLocation;
      if(arrivalLocation != null) {
         hash = arrivalLocation.hashCode();
      } else {
         hash = 0;
      }

      result = result * 31 + hash;
      DateTime arrivalDateTime = this.arrivalDateTime;
      if(arrivalDateTime != null) {
         hash = arrivalDateTime.hashCode();
      } else {
         hash = 0;
      }

      return result * 31 + hash;
   }

   public final String toString() {
      return "Trip(id=" + this.id + ", departureLocation=" + this.departureLocation + ", departureDateTime=" + this.departureDateTime + ", arrivalLocation=" + this.arrivalLocation + ", arrivalDateTime=" + this.arrivalDateTime + ")";
   }
}
