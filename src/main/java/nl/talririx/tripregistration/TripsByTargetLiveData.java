/*
 * Keeps a LiveData list of trips in step with the trips table. ComputableLiveData calls compute,
 * which runs the stored Room query and turns each row into a Trip. On the first run it also
 * registers a TripsByTargetLiveDataObserver, whose onInvalidated calls invalidate, so the list is
 * read again after any write to that table. This instance owns the query and releases it only when
 * finalized, so the query stays usable for every reload until then.
 */
package nl.talririx.tripregistration;

import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.InvalidationTracker;

/**
 * Holds the trip list read by the given query; an observer on the trips table is attached on the
 * first load.
 */
final class TripsByTargetLiveData extends ComputableLiveData {
    /**
     * Supplies the database whose invalidation tracker and query method every load uses.
     */
    final TripDao_Impl dao;
    private InvalidationTracker.Observer observer;
    /**
     * Run again unchanged on every reload, so its arguments stay as they were at construction.
     */
    final RoomSQLiteQuery query;

    TripsByTargetLiveData(TripDao_Impl _dao, RoomSQLiteQuery _query) {
        this.dao = _dao;
        this.query = _query;
    }

    @Override
    protected final Object compute() {
        // Each call does a full read of the query; nothing is cached between invalidations.
        return loadTrips();
    }

    private List<Trip> loadTrips() {
        // The null check registers the observer once per instance, so repeated loads add no
        // duplicates.
        if (this.observer == null) {
            // The observer is kept in this field, so the weak registration lasts as long as this
            // live data does. It is registered before the read, so a write that lands during the
            // read still marks the data invalid.
            this.observer = new TripsByTargetLiveDataObserver(this, "trips");
            // register for changes of the trips table
            this.dao.database.getInvalidationTracker().addWeakObserver(this.observer);
        }
        Cursor _cursor = this.dao.database.query(this.query);
        List _result;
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
            // Sized to the row count; no rows yields an empty list, never null.
            _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The trip column goes into the constructor and the other columns are set on
                // fields afterwards. The column names differ from the field names (tripTarget
                // feeds status, lengtInKM feeds distance), so a renamed column must be changed
                // here too.
                Trip _item = new Trip(_cursor.getString(_cursorIndexOfTitle));
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.encodedPath = _cursor.getString(_cursorIndexOfEncodedPath);
                _item.status = _cursor.getInt(_cursorIndexOfStatus);
                _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.startAddress = _cursor.getString(_cursorIndexOfStartAddress);
                _item.endAddress = _cursor.getString(_cursorIndexOfEndAddress);
                _item.distance = _cursor.getDouble(_cursorIndexOfDistance);
                // Any nonzero isDriving value counts as active.
                _item.active = _cursor.getInt(_cursorIndexOfActive) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed even when a column lookup or read throws.
            _cursor.close();
        }
    }

    @Override
    protected final void finalize() {
        // The query is released only when this object is collected, because every reload up to
        // then runs it again.
        this.query.release();
    }
}
