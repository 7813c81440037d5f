/*
 * Keeps a SQLite table of points of interest. replacePois swaps the whole table contents for a new
 * list of rows, and loadPois reads every row back into PointOfInterest objects. Both methods hold
 * one private lock, open a writable database, call the helper's onCreate on it before touching the
 * table, and close the database in finally. Each call therefore opens and closes its own
 * connection.
 */
package nl.talririx.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;

import java.util.ArrayList;

import nl.talririx.managers.database.PoiDatabaseHelper;
import nl.talririx.models.data.trip.PointOfInterest;

public final class PoiStore {
	
	private PoiDatabaseHelper databaseHelper;
    /**
     * Serializes replace and load on this instance so they never interleave; separate PoiStore
     * instances each have their own lock.
     */
    private final Object lock = new Object();
	
	public PoiStore(Context context) {
       databaseHelper = new PoiDatabaseHelper(context);
    }

    public final void replacePois(ArrayList<ContentValues> pointOfInterestValuesList) {
        synchronized (lock) {
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            // onCreate runs on every call, before delete or insert, so the helper's setup for the
            // table always happens first.
            databaseHelper.onCreate(database);
            if (null != database) {
                try {
                    // Existing rows are removed before inserting, so the table ends up holding
                    // only rows from the given list; an empty list leaves it empty.
                    database.delete("pois", null, null);
                    for (ContentValues poiValues : pointOfInterestValuesList) {
                        database.insert("pois", null, poiValues);
                    }
                } catch (SQLiteException e) {
                    new StringBuilder("Exception while inserting pois: ").append(e.toString());
                } finally {
                	database.close();
                }
            }
        }
    }

    public final ArrayList<PointOfInterest> loadPois() {
        Cursor c;
        ArrayList<PointOfInterest> pois = new ArrayList<PointOfInterest>();
        synchronized (lock) {
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            databaseHelper.onCreate(database);
            if (null != database) {
                try {
                    c = database.rawQuery("SELECT * FROM pois", null);
                    while (c.moveToNext()) {
                        // The Location gets an empty provider name and serves only to carry
                        // latitude and longitude.
                        Location location = new Location("");
                        // Columns are read by position: 0 is the id, 1 and 2 the coordinates, 3
                        // the double passed as the third PointOfInterest argument. Reordering the
                        // table's columns changes what lands where.
                        location.setLatitude(c.getDouble(1));
                        location.setLongitude(c.getDouble(2));
                        pois.add(new PointOfInterest(c.getInt(0), location, c.getDouble(3)));
                    }
                    c.close();
                } catch (SQLiteException e) {
                    new StringBuilder("Exception while getting pois: ").append(e.toString());
                } finally {
                	database.close();
                }
            }
        }
        // On an SQLiteException the list holds whatever rows were read before the failure.
        return pois;
    }
}
