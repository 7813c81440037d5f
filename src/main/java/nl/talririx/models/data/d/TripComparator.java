package nl.talririx.models.data.d;

import c.b.a_2;

import java.util.Comparator;

// Orders trip events by their departure time.
public final class TripComparator<T> implements Comparator<T> {
   /**
    * Both arguments must be TripEvent instances; anything else throws ClassCastException.
    */
   public final int compare(T first, T second) {
      return a_2.a(((TripEvent)first).departureDateTime, ((TripEvent)second).departureDateTime);
   }
}
