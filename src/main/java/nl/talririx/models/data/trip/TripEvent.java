/*
 * Holds one trip's sequence number, id, and departure and arrival times, and both times must be
 * non-null. Only the id and the departure time are public; TripGroup and TripComparator read them.
 */
package nl.talririx.models.data.trip;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;

public final class TripEvent {
   private final int sequence;
   public final int id;
   public final DateTime departureDateTime;
   private final DateTime arrivalDateTime;

   public TripEvent(int sequence, int id, DateTime departureDateTime, DateTime arrivalDateTime) {
      Intrinsics.checkParameterIsNotNull(departureDateTime, "departureDateTime");
      Intrinsics.checkParameterIsNotNull(arrivalDateTime, "arrivalDateTime");
      this.sequence = sequence;
      this.id = id;
      this.departureDateTime = departureDateTime;
      this.arrivalDateTime = arrivalDateTime;
   }
}
