/*
 * Records trip starts in the trips_db table and reads back completed trips. recordTripStart stores
 * departure coordinates and a timestamp, then keeps the start location and the new row id in
 * public fields. getTrips returns only rows whose arrival latitude, longitude and time are all
 * set. Both methods synchronize on lock and close the database when they finish. The constructor
 * runs the helper's onCreate once, and FACTORY offers a shared holder.
 */
package nl.talririx.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import nl.talririx.managers.database.TripsDatabaseHelper;
import nl.talririx.models.data.trip.Trip;
import nl.talririx.logging.TagLogger;

import org.joda.time.DateTime;

public class TripStore {
	
	/**
	 * ROWID of the last trip this instance inserted; stays 0 until a recordTripStart finds its
	 * row.
	 */
	public int tripId;
	public Location startLocation;
	
	public TripsDatabaseHelper databaseHelper;
	public final Object lock;
	
	/**
	 * Uses the byte-marker constructor, the only public way to build the factory.
	 */
	public static final TripStoreFactory FACTORY = new TripStoreFactory((byte) 0);
	
	public TripStore(Context context) {
		super();
		this.lock = new Object();
		this.databaseHelper = new TripsDatabaseHelper(context);
		databaseHelper.onCreate(databaseHelper.getWritableDatabase());
	}

	public final void recordTripStart(Location startLocation) {
        ContentValues values = new ContentValues();
        // Joda's toString gives an ISO-8601 timestamp, which getTrips turns back into a DateTime
        // with new DateTime(String).
        String departedAtString = new DateTime().toString();
        values.put("departureLat", startLocation.getLatitude());
        values.put("departureLong", startLocation.getLongitude());
        values.put("departedAt", departedAtString);
        // Copies only the coordinates, so later changes to the caller's Location do not alter
        // startLocation.
        Location location = new Location("");
        location.setLatitude(startLocation.getLatitude());
        location.setLongitude(startLocation.getLongitude());
        this.startLocation = location;
        synchronized(this.lock) {
            SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
            if (null != database) {
                try {
                    database.insert("trips_db", null, values);
                    // The highest ROWID is read right after the insert while the lock is held, so
                    // it names the row this call just added.
                    Cursor cursor = database.rawQuery("SELECT ROWID from trips_db order by ROWID DESC limit 1", null);
					if (cursor != null && cursor.moveToFirst()) {
						this.tripId = cursor.getInt(0);
						TagLogger.checkTag(this, "Inserted Trip(id=" + this.tripId + ") with values: " + values);
					}
                    cursor.close();
                } catch (SQLiteException e) {
                    new StringBuilder("Exception while inserting trips: ").append(e.toString());
                } finally {
                	database.close();
                }
            }
        }
	}

    public final ArrayList<Trip> getTrips() {
    	Cursor cursor;
        ArrayList<Trip> trips = new ArrayList<Trip>();
        synchronized(this.lock) {
            SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
            if (null != database) {
                try {
                    cursor = database.rawQuery("SELECT * from " + "trips_db" + " WHERE arrivalLat IS NOT NULL AND " + "arrivalLong" + " IS NOT NULL AND " + "arrivedAt" + " IS NOT NULL", null);
                    while (cursor.moveToNext()) {
                    	// Columns are read by position: 0 id, 1-2 departure coordinates, 3
                    	// departedAt, 4-5 arrival coordinates, 6 arrivedAt.
                    	trips.add(new Trip(cursor.getInt(0), new LatLng(cursor.getDouble(1), cursor.getDouble(2)), new DateTime(cursor.getString(3)), new LatLng(cursor.getDouble(4), cursor.getDouble(5)), new DateTime(cursor.getString(6))));
                    }
                    cursor.close();
                } catch (SQLiteException e) {
                    new StringBuilder("Exception while getting trips: ").append(e.toString());
                } finally {
                	database.close();
                }
            }
        }

        // On an SQLiteException the list holds only rows read before the failure.
        return trips;
    }
}
