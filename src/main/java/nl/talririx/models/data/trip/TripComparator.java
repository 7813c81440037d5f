/*
 * An argument that is not a TripEvent throws ClassCastException, and Kotlin's compareValues sorts
 * a null departure time first.
 */
package nl.talririx.models.data.trip;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

// Orders trip events by their departure time.
public final class TripComparator<T> implements Comparator<T> {
   public final int compare(T first, T second) {
      return ComparisonsKt.compareValues(((TripEvent)first).departureDateTime, ((TripEvent)second).departureDateTime);
   }
}
