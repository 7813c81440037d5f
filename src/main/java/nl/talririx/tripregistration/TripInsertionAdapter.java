/*
 * inserts one trip row: Room compiles the statement from createQuery and calls bind for each trip,
 * which fills the ten placeholders in the column order of the SQL. OR ABORT makes any constraint
 * conflict end the statement with an error.
 */
package nl.talririx.tripregistration;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

final class TripInsertionAdapter extends EntityInsertionAdapter {
    final TripDao_Impl dao;

    TripInsertionAdapter(TripDao_Impl _dao, RoomDatabase _db) {
        super(_db);
        this.dao = _dao;
    }

    @Override
    protected final String createQuery() {
        // nullif turns an id of 0 into NULL, so a trip whose id is still 0 is inserted with a NULL
        // tripID rather than 0.
        return "INSERT OR ABORT INTO `trips`(`tripID`,`latlngRoute`,`tripTarget`,`startTime`,`endTime`,`startAddress`,`endAddress`,`lengtInKM`,`isDriving`,`trip`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    // binds the trip's columns to the insert statement
    @Override
    protected final void bind(SupportSQLiteStatement _stmt, Object _value) {
        Trip value = (Trip) _value;
        _stmt.bindLong(1, value.id);
        if (value.encodedPath == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, value.encodedPath);
        }
        _stmt.bindLong(3, value.status);
        _stmt.bindLong(4, value.startTime);
        _stmt.bindLong(5, value.endTime);
        if (value.startAddress == null) {
            _stmt.bindNull(6);
        } else {
            _stmt.bindString(6, value.startAddress);
        }
        if (value.endAddress == null) {
            _stmt.bindNull(7);
        } else {
            _stmt.bindString(7, value.endAddress);
        }
        // the distance is read through getDistance here, while the loaders write the distance
        // field directly.
        _stmt.bindDouble(8, value.getDistance());
        // stored as 1 or 0; the loaders read any nonzero value back as true.
        _stmt.bindLong(9, value.active ? 1 : 0);
        if (value.title == null) {
            _stmt.bindNull(10);
        } else {
            _stmt.bindString(10, value.title);
        }
    }
}
