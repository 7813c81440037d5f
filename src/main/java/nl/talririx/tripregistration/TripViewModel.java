/*
 * Holds trip LiveData for screens and forwards direct queries to a TripRepository it creates.
 * trips starts as all trips; filterTrips swaps in a new LiveData rather than changing the old one,
 * so observers must subscribe again to see the filtered list.
 */
package nl.talririx.tripregistration;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * A simple view model for trip data.
 *
 */
public final class TripViewModel extends AndroidViewModel {

  final TripRepository repository;
  LiveData<List<Trip>> trips;
  LiveData<Trip> latestTrip;


  public final void filterTrips(int target) {
    this.trips = this.repository.liveTripsByTarget(target);
  }

  public final List<Trip> getTripsBetween(long start, long end) {
    return this.repository.tripsBetween(start, end);
  }

  public final List<Trip> getTripsByTarget(int target) {
    return this.repository.tripsByTarget(target);
  }

  public final List<Trip> getTripsByTargetBetween(int target, long startTime, long endTime) {
    return this.repository.tripsByTargetBetween(target, startTime, endTime);
  }

  public TripViewModel(Application application) {
      super(application);

      Intrinsics.checkParameterIsNotNull(application, "application");

      this.repository = new TripRepository(application);
      this.trips = this.repository.allTrips;
      // latestTrip comes straight from the DAO, not through a repository method.
      this.latestTrip = this.repository.tripDao.getLatestTripLive();

  }


}
