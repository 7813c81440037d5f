/*
 * Maintains the trips_by_cluster table. One method replaces the table contents wholesale, and the
 * other returns the rows for one departure cluster as TripEvent objects. Both hold a private lock
 * and open and close a writable database per call. Unlike TripStore, the constructor does not run
 * the helper's onCreate.
 */
package nl.talririx.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Iterator;

import nl.talririx.managers.database.TripsDatabaseHelper;
import nl.talririx.models.data.trip.TripEvent;

import org.joda.time.DateTime;

public final class TripsByClusterStore {

    private TripsDatabaseHelper databaseHelper;
    private final Object lock;

    public TripsByClusterStore(Context context) {
        super();
        this.lock = new Object();
        this.databaseHelper = new TripsDatabaseHelper(context);
    }

    public final void replaceTripsByCluster(ArrayList<ContentValues> tripsToTripsByPOIContentValues) {
        synchronized (this.lock) {
            SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
            if (null != database) {
                try {
                    // Clears every row before inserting, so the table afterwards holds only rows
                    // from the given list.
                    database.delete("trips_by_cluster", null, null);
                    Iterator<ContentValues> iterator = tripsToTripsByPOIContentValues.iterator();
                    while (iterator.hasNext()) {
                        ContentValues trip = iterator.next();
                        database.insert("trips_by_cluster", null, trip);
                    }
                } catch (SQLiteException e) {
                    new StringBuilder("Exception while inserting trips: ").append(e.toString());
                } finally {
                    database.close();
                }
            }
        }
    }
    
    public final ArrayList<TripEvent> getTripsByCluster(int clusterId) {
        Cursor trip;
        ArrayList<TripEvent> trips = new ArrayList<TripEvent>();
        synchronized (this.lock) {
            SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
            if (null != database) {
                try {
                    // The id is appended as text. For example, clusterId 7 yields the condition
                    // departureClusterId = 7.
                    trip = database.rawQuery("SELECT * from " + "trips_by_cluster" + " WHERE " + "departureClusterId" + " = " + String.valueOf(clusterId), null);
                    while (trip.moveToNext()) {
                    	// Column 0 is skipped. Columns 1 and 2 are read as ints, and 3 and 4 as
                    	// date strings parsed by DateTime.
                    	trips.add(new TripEvent(trip.getInt(1), trip.getInt(2), new DateTime(trip.getString(3)), new DateTime(trip.getString(4))));
                    }
                    trip.close();
                } catch (SQLiteException e) {
                    new StringBuilder("Exception while getting trips: ").append(e.toString());
                } finally {
                	database.close();
                }
            }
        }
        // Returns an empty list when no rows match, and a partial list if the query fails midway.
        return trips;
    }
}
