/*
 * Implements TripDao on a RoomDatabase. Writes go through insertion, deletion and update adapters
 * built once in the constructor. Blocking reads acquire a RoomSQLiteQuery, bind its arguments in
 * placeholder order, resolve column indexes by name and copy each row into a new Trip. They then
 * close the cursor and release the query. The Live methods bind the same way but hand the query to
 * a LiveData class that keeps it and reruns it when the trips table changes. Single-trip reads
 * give null when nothing matches; list reads give an empty list.
 */
package nl.talririx.tripregistration;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the trips table. Every reader maps the same ten columns onto a Trip, and every
 * write runs inside its own transaction.
 */
public final class TripDao_Impl implements TripDao {
    /**
     * Package-visible so the LiveData classes can run their queries on it and reach its
     * invalidation tracker.
     */
    final RoomDatabase database;
    /**
     * Adapter that turns a Trip into an insert and returns the new row id.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement sharedStatement;

    /**
     * Each adapter and the statement get this DAO and the database; all are built once here and
     * reused for every call.
     */
    public TripDao_Impl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new TripInsertionAdapter(this, database);
        deletionAdapter = new TripDeletionAdapter(this, database);
        updateAdapter = new TripUpdateAdapter(this, database);
        sharedStatement = new TripClearStatement(this, database);
    }

    @Override
    public final long insertTrip(Trip trip) {
        // If insertAndReturnId throws, setTransactionSuccessful is never reached, so
        // endTransaction rolls the insert back.
        this.database.beginTransaction();
        long id;
        try {
            // insertAndReturnId binds the Trip's fields into the adapter's insert statement and
            // returns the id SQLite assigned.
            id = insertionAdapter.insertAndReturnId(trip);
            this.database.setTransactionSuccessful();
        } finally {
            // This sits in finally so the transaction is always closed. It commits only if it was
            // marked successful.
            this.database.endTransaction();
        }
        // Reached only when the insert succeeded; on failure the exception leaves the method after
        // finally has run.
        return id;
    }

    @Override
    public final void deleteTrip(Trip trip) {
        // Same transaction pattern as insertTrip: if handle throws, setTransactionSuccessful is
        // skipped, endTransaction rolls the delete back and the exception reaches the caller.
        this.database.beginTransaction();
        try {
            // handle binds the Trip into the adapter's delete statement and runs it.
            deletionAdapter.handle(trip);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void updateTrip(Trip trip) {
        // The update is wrapped in a transaction just like the delete; the changed-row count that
        // handle returns is dropped.
        this.database.beginTransaction();
        try {
            updateAdapter.handle(trip);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Loads the whole table into memory in one pass.
     */
    @Override
    public final List<Trip> getAllTrips() {
        // Newest end time comes first. The argument count passed to acquire must match the number
        // of ? placeholders, which is 0 here.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from trips order by endTime desc", 0);
        // Room's query asserts it is not on the main thread unless the database was built to allow
        // that, so this and the other blocking reads belong on a background thread.
        Cursor cursor = database.query(query);
        List<Trip> trips;
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column. Renaming
            // a column, including "lengtInKM", means changing this lookup in every reader of this
            // class.
            int idIndex = cursor.getColumnIndexOrThrow("tripID");
            int routeIndex = cursor.getColumnIndexOrThrow("latlngRoute");
            int targetIndex = cursor.getColumnIndexOrThrow("tripTarget");
            int startTimeIndex = cursor.getColumnIndexOrThrow("startTime");
            int endTimeIndex = cursor.getColumnIndexOrThrow("endTime");
            int startAddressIndex = cursor.getColumnIndexOrThrow("startAddress");
            int endAddressIndex = cursor.getColumnIndexOrThrow("endAddress");
            int lengthIndex = cursor.getColumnIndexOrThrow("lengtInKM");
            int drivingIndex = cursor.getColumnIndexOrThrow("isDriving");
            int tripIndex = cursor.getColumnIndexOrThrow("trip");
            // An empty table gives an empty list, never null.
            trips = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while (cursor.moveToNext()) {
                // getString gives null for a SQL NULL, and Trip receives that value as it is.
                String tripName = cursor.getString(tripIndex);
                // The "trip" column is the only value passed to the constructor. Every other field
                // is assigned afterwards.
                Trip trip = new Trip(tripName);
                trip.id = cursor.getLong(idIndex);
                trip.encodedPath = cursor.getString(routeIndex);
                // tripTarget is stored in Trip.status, the value the ByTarget methods filter on.
                trip.status = cursor.getInt(targetIndex);
                trip.startTime = cursor.getLong(startTimeIndex);
                trip.endTime = cursor.getLong(endTimeIndex);
                trip.startAddress = cursor.getString(startAddressIndex);
                trip.endAddress = cursor.getString(endAddressIndex);
                // With Android's SQLite cursor, getLong and getDouble read a NULL as 0, so missing
                // times or distances appear as zero.
                trip.distance = cursor.getDouble(lengthIndex);
                // isDriving is stored as an integer, and any non-zero value reads as true.
                trip.active = cursor.getInt(drivingIndex) != 0;
                trips.add(trip);
            }
        } finally {
            // Both cleanups happen in finally. release returns the query to Room's shared pool, so
            // it must not be used after this point.
            cursor.close();
            query.release();
        }
        // Returned after finally, so the caller gets a filled list whose cursor is already closed.
        return trips;
    }

    @Override
    public final List<Trip> getTripsBetween(long from, long to) {
        // Both bounds are exclusive. With from=1000 and to=2000, only endTime 1001 to 1999
        // matches. There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM trips where endTime>? and endTime<?", 2);
        // Placeholder indexes start at 1.
        query.bindLong(1, from);
        query.bindLong(2, to);
        Cursor cursor = database.query(query);
        List<Trip> trips;
        try {
            // Column indexes are resolved once by name before the loop, so the mapping does not
            // depend on the column order of SELECT *.
            int idIndex = cursor.getColumnIndexOrThrow("tripID");
            int routeIndex = cursor.getColumnIndexOrThrow("latlngRoute");
            int targetIndex = cursor.getColumnIndexOrThrow("tripTarget");
            int startTimeIndex = cursor.getColumnIndexOrThrow("startTime");
            int endTimeIndex = cursor.getColumnIndexOrThrow("endTime");
            int startAddressIndex = cursor.getColumnIndexOrThrow("startAddress");
            int endAddressIndex = cursor.getColumnIndexOrThrow("endAddress");
            int lengthIndex = cursor.getColumnIndexOrThrow("lengtInKM");
            int drivingIndex = cursor.getColumnIndexOrThrow("isDriving");
            int tripIndex = cursor.getColumnIndexOrThrow("trip");
            // The same ten-column mapping as getAllTrips; only the SQL and the bound bounds
            // differ.
            trips = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String tripName = cursor.getString(tripIndex);
                Trip trip = new Trip(tripName);
                // Example: a row with tripID 7 and isDriving 1 becomes a Trip with id 7 and active
                // true.
                trip.id = cursor.getLong(idIndex);
                trip.encodedPath = cursor.getString(routeIndex);
                trip.status = cursor.getInt(targetIndex);
                trip.startTime = cursor.getLong(startTimeIndex);
                trip.endTime = cursor.getLong(endTimeIndex);
                trip.startAddress = cursor.getString(startAddressIndex);
                trip.endAddress = cursor.getString(endAddressIndex);
                trip.distance = cursor.getDouble(lengthIndex);
                trip.active = cursor.getInt(drivingIndex) != 0;
                trips.add(trip);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return trips;
    }

    @Override
    public final LiveData<List<Trip>> getAllTripsLive() {
        // Uses the same SQL as getAllTrips, so the live list also keeps the newest end time first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from trips order by endTime desc", 0);
        // The query is passed on unreleased, because the returned LiveData holds on to it.
        return new TripListLiveData(this, query).getLiveData();
    }

    @Override
    public final LiveData<List<Trip>> getTripsByTargetLive(int status) {
        // status is bound as a long against tripTarget.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from trips where tripTarget = ? order by endTime desc", 1);
        query.bindLong(1, status);
        // As in getAllTripsLive, TripsByTargetLiveData keeps the bound query, so status is fixed
        // at call time and every recompute filters on the same value.
        return new TripsByTargetLiveData(this, query).getLiveData();
    }

    @Override
    public final List<Trip> getTripsByTarget(int status) {
        // Blocking twin of getTripsByTargetLive, with identical SQL and binding, so both return
        // the same trips in the same order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from trips where tripTarget = ? order by endTime desc", 1);
        query.bindLong(1, status);
        Cursor cursor = database.query(query);
        List<Trip> trips;
        try {
            int idIndex = cursor.getColumnIndexOrThrow("tripID");
            int routeIndex = cursor.getColumnIndexOrThrow("latlngRoute");
            int targetIndex = cursor.getColumnIndexOrThrow("tripTarget");
            int startTimeIndex = cursor.getColumnIndexOrThrow("startTime");
            int endTimeIndex = cursor.getColumnIndexOrThrow("endTime");
            int startAddressIndex = cursor.getColumnIndexOrThrow("startAddress");
            int endAddressIndex = cursor.getColumnIndexOrThrow("endAddress");
            int lengthIndex = cursor.getColumnIndexOrThrow("lengtInKM");
            int drivingIndex = cursor.getColumnIndexOrThrow("isDriving");
            int tripIndex = cursor.getColumnIndexOrThrow("trip");
            trips = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String tripName = cursor.getString(tripIndex);
                Trip trip = new Trip(tripName);
                trip.id = cursor.getLong(idIndex);
                trip.encodedPath = cursor.getString(routeIndex);
                // Every row here already matched tripTarget = status, so this field equals the
                // argument.
                trip.status = cursor.getInt(targetIndex);
                trip.startTime = cursor.getLong(startTimeIndex);
                trip.endTime = cursor.getLong(endTimeIndex);
                trip.startAddress = cursor.getString(startAddressIndex);
                trip.endAddress = cursor.getString(endAddressIndex);
                trip.distance = cursor.getDouble(lengthIndex);
                trip.active = cursor.getInt(drivingIndex) != 0;
                trips.add(trip);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return trips;
    }

    @Override
    public final Trip getTrip(Long id) {
        // acquire reserves one argument slot for the single placeholder; it is filled before the
        // query runs.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from trips where tripID= ?", 1);
        // A null id binds SQL NULL. In SQL, "tripID= NULL" never matches, so the result is null.
        if (id == null) {
            query.bindNull(1);
        } else {
            // longValue unboxes only after the null check, so a null id never throws here.
            query.bindLong(1, id.longValue());
        }
        Cursor cursor = database.query(query);
        Trip trip;
        try {
            int idIndex = cursor.getColumnIndexOrThrow("tripID");
            int routeIndex = cursor.getColumnIndexOrThrow("latlngRoute");
            int targetIndex = cursor.getColumnIndexOrThrow("tripTarget");
            int startTimeIndex = cursor.getColumnIndexOrThrow("startTime");
            int endTimeIndex = cursor.getColumnIndexOrThrow("endTime");
            int startAddressIndex = cursor.getColumnIndexOrThrow("startAddress");
            int endAddressIndex = cursor.getColumnIndexOrThrow("endAddress");
            int lengthIndex = cursor.getColumnIndexOrThrow("lengtInKM");
            int drivingIndex = cursor.getColumnIndexOrThrow("isDriving");
            int tripIndex = cursor.getColumnIndexOrThrow("trip");
            // Only the first row is read. With no rows the method returns null.
            if (cursor.moveToFirst()) {
                String tripName = cursor.getString(tripIndex);
                trip = new Trip(tripName);
                // When a row matched, this equals the requested id.
                trip.id = cursor.getLong(idIndex);
                trip.encodedPath = cursor.getString(routeIndex);
                trip.status = cursor.getInt(targetIndex);
                trip.startTime = cursor.getLong(startTimeIndex);
                trip.endTime = cursor.getLong(endTimeIndex);
                trip.startAddress = cursor.getString(startAddressIndex);
                trip.endAddress = cursor.getString(endAddressIndex);
                trip.distance = cursor.getDouble(lengthIndex);
                trip.active = cursor.getInt(drivingIndex) != 0;
            } else {
                trip = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        // null here means no row had that tripID.
        return trip;
    }

    @Override
    public final LiveData<Trip> getTripLive(Long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from trips where tripID= ?", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, id.longValue());
        }
        // The id is bound exactly as in getTrip before the query goes to TripLiveData, which keeps
        // it.
        return new TripLiveData(this, query).getLiveData();
    }

    @Override
    public final Trip getLatestTrip() {
        // "Latest" means the highest tripID, not the latest endTime. An empty table returns null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM trips ORDER BY tripID DESC LIMIT 1", 0);
        Cursor cursor = database.query(query);
        Trip trip;
        try {
            int idIndex = cursor.getColumnIndexOrThrow("tripID");
            int routeIndex = cursor.getColumnIndexOrThrow("latlngRoute");
            int targetIndex = cursor.getColumnIndexOrThrow("tripTarget");
            int startTimeIndex = cursor.getColumnIndexOrThrow("startTime");
            int endTimeIndex = cursor.getColumnIndexOrThrow("endTime");
            int startAddressIndex = cursor.getColumnIndexOrThrow("startAddress");
            int endAddressIndex = cursor.getColumnIndexOrThrow("endAddress");
            int lengthIndex = cursor.getColumnIndexOrThrow("lengtInKM");
            int drivingIndex = cursor.getColumnIndexOrThrow("isDriving");
            int tripIndex = cursor.getColumnIndexOrThrow("trip");
            // LIMIT 1 leaves at most one row, so moveToFirst either lands on the highest tripID or
            // fails on an empty table.
            if (cursor.moveToFirst()) {
                String tripName = cursor.getString(tripIndex);
                trip = new Trip(tripName);
                trip.id = cursor.getLong(idIndex);
                trip.encodedPath = cursor.getString(routeIndex);
                trip.status = cursor.getInt(targetIndex);
                trip.startTime = cursor.getLong(startTimeIndex);
                trip.endTime = cursor.getLong(endTimeIndex);
                trip.startAddress = cursor.getString(startAddressIndex);
                trip.endAddress = cursor.getString(endAddressIndex);
                trip.distance = cursor.getDouble(lengthIndex);
                trip.active = cursor.getInt(drivingIndex) != 0;
            } else {
                trip = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return trip;
    }

    @Override
    public final LiveData<Trip> getLatestTripLive() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM trips ORDER BY tripID DESC LIMIT 1", 0);
        // Same query as getLatestTrip. LatestTripLiveData keeps it, recomputes when trips changes
        // and releases it in finalize, so a newer insert shows up.
        return new LatestTripLiveData(this, query).getLiveData();
    }

    @Override
    public final List<Trip> getTripsByTargetBetween(int status, long from, long to) {
        // Bindings must follow the placeholder order: from as 1, to as 2, status as 3. Both time
        // bounds are exclusive.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM trips where endTime>? and endTime<? and tripTarget = ? ORDER BY endTime desc ", 3);
        query.bindLong(1, from);
        query.bindLong(2, to);
        // The int status is widened to long for binding.
        query.bindLong(3, status);
        // The cursor comes back positioned before the first row.
        Cursor cursor = database.query(query);
        List<Trip> trips;
        try {
            int idIndex = cursor.getColumnIndexOrThrow("tripID");
            int routeIndex = cursor.getColumnIndexOrThrow("latlngRoute");
            int targetIndex = cursor.getColumnIndexOrThrow("tripTarget");
            int startTimeIndex = cursor.getColumnIndexOrThrow("startTime");
            int endTimeIndex = cursor.getColumnIndexOrThrow("endTime");
            int startAddressIndex = cursor.getColumnIndexOrThrow("startAddress");
            int endAddressIndex = cursor.getColumnIndexOrThrow("endAddress");
            int lengthIndex = cursor.getColumnIndexOrThrow("lengtInKM");
            int drivingIndex = cursor.getColumnIndexOrThrow("isDriving");
            int tripIndex = cursor.getColumnIndexOrThrow("trip");
            // Example: with from=0, to=5000 and status=2, a trip ending at 4000 with tripTarget 2
            // comes before one ending at 3000, and one ending at exactly 5000 is left out.
            trips = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String tripName = cursor.getString(tripIndex);
                Trip trip = new Trip(tripName);
                trip.id = cursor.getLong(idIndex);
                trip.encodedPath = cursor.getString(routeIndex);
                trip.status = cursor.getInt(targetIndex);
                trip.startTime = cursor.getLong(startTimeIndex);
                trip.endTime = cursor.getLong(endTimeIndex);
                trip.startAddress = cursor.getString(startAddressIndex);
                trip.endAddress = cursor.getString(endAddressIndex);
                trip.distance = cursor.getDouble(lengthIndex);
                trip.active = cursor.getInt(drivingIndex) != 0;
                trips.add(trip);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return trips;
    }
}
