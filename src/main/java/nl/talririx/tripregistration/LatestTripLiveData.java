/*
 * ComputableLiveData that runs a trips query on a background executor and maps its first row to a
 * Trip. compute calls loadTrip, which ties a LatestTripLiveDataObserver to the trips table. When
 * that table changes, the observer calls invalidate and the value is computed again. The same
 * RoomSQLiteQuery serves every load and is released only in finalize.
 */
package nl.talririx.tripregistration;

import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.InvalidationTracker;

/**
 * Holds one trip read by the given query; an observer on the trips table is attached on the first
 * load.
 */
final class LatestTripLiveData extends ComputableLiveData {
    /**
     * Owning DAO; its database field supplies both the invalidation tracker and the query runner.
     */
    final TripDao_Impl dao;
    /**
     * Null until the first load. It is kept in a field because addWeakObserver holds it only
     * weakly, so the tracker would drop it if nothing else referenced it.
     */
    private InvalidationTracker.Observer observer;
    /**
     * Acquired and bound by TripDao_Impl, and owned by this object from then on.
     */
    final RoomSQLiteQuery query;

    LatestTripLiveData(TripDao_Impl _dao, RoomSQLiteQuery _query) {
        this.dao = _dao;
        this.query = _query;
    }

    @Override
    protected final Object compute() {
        // Called by ComputableLiveData whenever a fresh value is needed: the first time, and after
        // each invalidate.
        return loadTrip();
    }

    // returns the first matching trip, or null if there is none
    private Trip loadTrip() {
        // The null check registers the observer once per instance, so repeated loads add no
        // duplicates.
        if (this.observer == null) {
            this.observer = new LatestTripLiveDataObserver(this, "trips");
            // register for changes of the trips table
            this.dao.database.getInvalidationTracker().addWeakObserver(this.observer);
        }
        // The query runs after the observer is registered, so a change committed during or after
        // this read still causes another compute.
        Cursor _cursor = this.dao.database.query(this.query);
        Trip _result;
        try {
            // Each lookup throws if the result lacks that column, so the query must select all
            // ten.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("tripID");
            int _cursorIndexOfEncodedPath = _cursor.getColumnIndexOrThrow("latlngRoute");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("tripTarget");
            int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            int _cursorIndexOfStartAddress = _cursor.getColumnIndexOrThrow("startAddress");
            int _cursorIndexOfEndAddress = _cursor.getColumnIndexOrThrow("endAddress");
            int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("lengtInKM");
            int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("isDriving");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("trip");
            // Rows after the first are ignored.
            if (_cursor.moveToFirst()) {
                _result = new Trip(_cursor.getString(_cursorIndexOfTitle));
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.encodedPath = _cursor.getString(_cursorIndexOfEncodedPath);
                _result.status = _cursor.getInt(_cursorIndexOfStatus);
                _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _result.startAddress = _cursor.getString(_cursorIndexOfStartAddress);
                _result.endAddress = _cursor.getString(_cursorIndexOfEndAddress);
                _result.distance = _cursor.getDouble(_cursorIndexOfDistance);
                // Any nonzero isDriving value counts as active.
                _result.active = _cursor.getInt(_cursorIndexOfActive) != 0 ? true : false;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed even when a column lookup or read throws.
            _cursor.close();
        }
    }

    @Override
    protected final void finalize() {
        // Released only when this object is collected, because any later invalidation reruns the
        // same query.
        this.query.release();
    }
}
