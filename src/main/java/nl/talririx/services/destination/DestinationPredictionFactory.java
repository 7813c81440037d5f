/*
 * Holds the single DestinationPredictionService, built through ServiceConstructor, and groups trip
 * events by time of day. A trip that departs strictly inside an existing group's window and has
 * the same id joins that group; otherwise it starts a new group.
 */
package nl.talririx.services.destination;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.singleton.SingletonHolder;
import nl.talririx.models.data.trip.TripEvent;
import nl.talririx.models.data.trip.TripGroup;


public final class DestinationPredictionFactory extends SingletonHolder<DestinationPredictionService> {
    private DestinationPredictionFactory() {
        super(ServiceConstructor.instance);
    }

    // Merges trips whose departure falls inside the time window of an existing group
    public static List<TripGroup> groupOverlappingTrips(List<TripEvent> tripsByPOI) {
        // Declared outside the loop, so a new group takes the capacity last raised by any earlier
        // overlap. For example, if B overlaps A (capacity 1 becomes 2) but has another id, B's new
        // group also gets 2.
        int capacity = 1;
        ArrayList<TripGroup> tripGroupList = new ArrayList<>();
        for (TripEvent trip : tripsByPOI) {
            boolean isNewTrip = true;

            for (TripGroup tripGroup : tripGroupList) {
                // Only the time of day is compared, so dates are ignored. The bounds are strict,
                // so a departure exactly at a group's start or end does not count as overlapping.
                if (trip.departureDateTime.getMillisOfDay() < tripGroup.endTime.getMillisOfDay() &&
                        trip.departureDateTime.getMillisOfDay() > tripGroup.startTime.getMillisOfDay()) {
                    capacity = ++tripGroup.capacity;
                    if (trip.id == tripGroup.id) {
                        tripGroup.addTrip(trip);
                        isNewTrip = false;
                    }
                }
            }

            if (isNewTrip)
                tripGroupList.add(new TripGroup(trip, capacity));
        }

        return tripGroupList;
    }

    /** synthetic */ public DestinationPredictionFactory(byte b) {
        // Lets DestinationPredictionService create the factory, since the no-argument constructor
        // is private.
        this();
    }
}
