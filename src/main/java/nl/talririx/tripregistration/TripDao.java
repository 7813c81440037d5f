/*
 * Declares the trip queries and writes: methods returning LiveData give results that can be
 * observed, while the others hand a list or a single trip straight back to the caller.
 */
package nl.talririx.tripregistration;

import android.arch.lifecycle.LiveData;

import java.util.List;

/** Dao for trips. */
public interface TripDao {

  long insertTrip(Trip trip);

  LiveData<List<Trip>> getAllTripsLive();

  LiveData<List<Trip>> getTripsByTargetLive(int target);


  List<Trip> getTripsByTargetBetween(int target, long startTime, long endTime);

  List<Trip> getAllTrips();

  List<Trip> getTripsBetween(long startTime, long endTime);


  List<Trip> getTripsByTarget(int target);

  Trip getTrip(Long tripID);

  LiveData<Trip> getTripLive(Long tripID);

  Trip getLatestTrip();

  LiveData<Trip> getLatestTripLive();

  void deleteTrip(Trip trip);

  void updateTrip(Trip trip);
}
