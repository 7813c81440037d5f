/*
 * Collects TripEvents and tracks a time window around their departures. Each addTrip sorts a copy
 * of the list by departure, then sets startTime one hour before the earliest departure and endTime
 * one hour after the latest. The group takes its id from the first event, and its capacity is used
 * only by fillRatio.
 */
package nl.talririx.models.data.trip;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

public final class TripGroup {
   public int capacity;
   private final ArrayList<TripEvent> trips;
   public DateTime startTime;
   public DateTime endTime;
   public int id;

   public TripGroup(TripEvent trip, int capacity) {
      Intrinsics.checkParameterIsNotNull(trip, "trip");
      this.capacity = capacity;
      this.trips = new ArrayList();
      // These current times are overwritten by the addTrip call below.
      this.startTime = new DateTime();
      this.endTime = new DateTime();
      this.id = trip.id;
      this.addTrip(trip);
   }

   public final float fillRatio() {
      // Uses float division, so 3 events with capacity 4 give 0.75. There is always at least one
      // event, so capacity 0 gives Infinity.
      return (float)this.trips.size() / (float)this.capacity;
   }

   public final void addTrip(TripEvent trip) {
      Intrinsics.checkParameterIsNotNull(trip, "trip");
      this.trips.add(trip);
      List sortedTrips = CollectionsKt.sortedWith((Iterable)this.trips, (Comparator)(new TripComparator()));
      DateTime start = ((TripEvent)CollectionsKt.first(sortedTrips)).departureDateTime.minusHours(1);
      Intrinsics.checkExpressionValueIsNotNull(start, "sortedTrips.first().depa\u2026ureDateTime.minusHours(1)");
      this.startTime = start;
      DateTime end = ((TripEvent)CollectionsKt.last(sortedTrips)).departureDateTime.plusHours(1);
      Intrinsics.checkExpressionValueIsNotNull(end, "sortedTrips.last().departureDateTime.plusHours(1)");
      this.endTime = end;
   }
}
