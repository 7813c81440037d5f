/*
 * deletes one trip row matched only by its tripID: Room compiles the SQL from createQuery and
 * calls bind with each trip, so all other fields of the passed trip play no part in the delete.
 */
package nl.talririx.tripregistration;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

final class TripDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    final TripDao_Impl dao;

    TripDeletionAdapter(TripDao_Impl _dao, RoomDatabase _db) {
        super(_db);
        this.dao = _dao;
    }

    @Override
    protected final String createQuery() {
        return "DELETE FROM `trips` WHERE `tripID` = ?";
    }

    // binds the trip's id to the delete statement
    @Override
    protected final void bind(SupportSQLiteStatement _stmt, Object _value) {
        _stmt.bindLong(1, ((Trip) _value).id);
    }
}
