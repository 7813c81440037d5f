/*
 * Hands every trip query and insert straight to the DAO taken from the shared TripRoomDatabase
 * instance, adding no logic of its own. The all-trips LiveData is fetched once in the constructor
 * and kept in a field. The other queries return either LiveData or plain lists. The plain-list
 * calls are direct calls, so they run on whatever thread the caller uses.
 */
package nl.talririx.tripregistration;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import java.util.List;

/**
 * Triip database repo
 */
public final class TripRepository {
    final TripDao     tripDao;
    /**
     * Fetched once at construction, so every reader of this repository gets the same LiveData
     * object.
     */
    final LiveData<List<Trip>> allTrips;

    public TripRepository(Context context) {
        TripRoomDatabase db = TripRoomDatabase.getInstance(context);
        this.tripDao = db.tripDao();
        this.allTrips = this.tripDao.getAllTripsLive();
    }

    /**
     * Both bounds are passed to the DAO unchanged, in whatever units and inclusiveness its query
     * uses.
     */
    public final List<Trip> tripsBetween(long startTime, long endTime) {
        return this.tripDao.getTripsBetween(startTime, endTime);
    }

    /**
     * Получить триипы по типу
     */
    public final LiveData<List<Trip>> liveTripsByTarget(int target) {
        return this.tripDao.getTripsByTargetLive(target);
    }

    /**
     * Получить триипы по типу
     */
    public final List<Trip> tripsByTarget(int target) {
        return this.tripDao.getTripsByTarget(target);
    }

    /**
     * Получить триипы по типу
     */
    public final List<Trip> tripsByTargetBetween(int target, long startTime, long endTime) {
        return this.tripDao.getTripsByTargetBetween(target, startTime, endTime);
    }

    /**
     * Returns the long that the DAO insert gives back, unchanged.
     */
    public final long insertTrip(Trip trip) {
        return this.tripDao.insertTrip(trip);
    }
}
