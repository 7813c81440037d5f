/*
 * updates one trip row found by its tripID and writes all ten columns from the trip's fields; Room
 * compiles the statement from createQuery and calls bind for each trip. OR ABORT makes a
 * constraint conflict end the statement with an error, and a trip whose id matches no row changes
 * nothing.
 */
package nl.talririx.tripregistration;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

final class TripUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    final TripDao_Impl dao;

    TripUpdateAdapter(TripDao_Impl _dao, RoomDatabase _db) {
        super(_db);
        this.dao = _dao;
    }

    @Override
    protected final String createQuery() {
        return "UPDATE OR ABORT `trips` SET `tripID` = ?,`latlngRoute` = ?,`tripTarget` = ?,`startTime` = ?,`endTime` = ?,`startAddress` = ?,`endAddress` = ?,`lengtInKM` = ?,`isDriving` = ?,`trip` = ? WHERE `tripID` = ?";
    }

    // binds the trip's columns and its id to the update statement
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
        _stmt.bindDouble(8, value.getDistance());
        _stmt.bindLong(9, value.active ? 1 : 0);
        if (value.title == null) {
            _stmt.bindNull(10);
        } else {
            _stmt.bindString(10, value.title);
        }
        // the id is bound twice, once as the new tripID and once in the WHERE clause; for a trip
        // with id 5 this gives SET tripID = 5 WHERE tripID = 5, so the row keeps its id.
        _stmt.bindLong(11, value.id);
    }
}
