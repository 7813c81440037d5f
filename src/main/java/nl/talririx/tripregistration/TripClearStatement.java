/*
 * holds the SQL that deletes every row of the trips table, as a shared statement that Room
 * compiles once and can reuse on later calls.
 */
package nl.talririx.tripregistration;

import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;

final class TripClearStatement extends SharedSQLiteStatement {
    final TripDao_Impl dao;

    TripClearStatement(TripDao_Impl _dao, RoomDatabase _db) {
        super(_db);
        this.dao = _dao;
    }

    @Override
    protected final String createQuery() {
        return "DELETE FROM trips";
    }
}
