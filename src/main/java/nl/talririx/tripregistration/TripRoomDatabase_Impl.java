/*
 * Room's implementation of the trip database, built around one table, trips. createOpenHelper
 * gives Room a delegate that creates, drops and checks that table and stores an identity hash that
 * Room compares on open; the invalidation tracker watches trips so observed queries learn of
 * writes. The DAO is made lazily once and shared, and clearAllTables empties the table in a
 * transaction before compacting the file.
 */
package nl.talririx.tripregistration;

import android.arch.persistence.room.RoomOpenHelper;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.util.TableInfo;

public class TripRoomDatabase_Impl extends TripRoomDatabase {
  /**
   * Volatile so the double-checked creation in tripDao never hands another thread a half-built
   * DAO.
   */
  private volatile TripDao _tripDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The first hash equals the one written into room_master_table on creation. The schema SQL,
    // the column map in validateMigration and both hashes must change together.
    RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags must match the map built in validateMigration, or
        // opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trips` (`tripID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latlngRoute` TEXT, `tripTarget` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `startAddress` TEXT, `endAddress` TEXT, `lengtInKM` REAL NOT NULL, `isDriving` INTEGER NOT NULL, `trip` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single hash row however often the tables
        // are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bb0f537e908dcf433ee34d0c843a5579\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only trips is dropped; room_master_table stays and its row is overwritten when the
        // tables are recreated.
        _db.execSQL("DROP TABLE IF EXISTS `trips`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks may be absent, so the list is checked for null before the creation callbacks
        // run in order.
        if(TripRoomDatabase_Impl.this.mCallbacks != null) {
          int _size = TripRoomDatabase_Impl.this.mCallbacks.size();

          for(int i = 0; i < _size; ++i) {
            TripRoomDatabase_Impl.this.mCallbacks.get(i).onCreate(_db);
          }
        }

      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker prepared before the registered callbacks run, so
        // they see a ready database object.
        TripRoomDatabase_Impl.this.mDatabase = _db;
        initInvalidationTracker(TripRoomDatabase_Impl.this, _db);
        if(TripRoomDatabase_Impl.this.mCallbacks != null) {
          int _size = TripRoomDatabase_Impl.this.mCallbacks.size();

          for(int i = 0; i < _size; ++i) {
            TripRoomDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
          }
        }

      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each entry holds name, type, NOT NULL flag and primary-key position; tripID is position
        // 1, the others 0 because they are not part of the key.
        HashMap _columnsTrips = new HashMap(10);
        _columnsTrips.put("tripID", new TableInfo.Column("tripID", "INTEGER", true, 1));
        _columnsTrips.put("latlngRoute", new TableInfo.Column("latlngRoute", "TEXT", false, 0));
        _columnsTrips.put("tripTarget", new TableInfo.Column("tripTarget", "INTEGER", true, 0));
        _columnsTrips.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsTrips.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsTrips.put("startAddress", new TableInfo.Column("startAddress", "TEXT", false, 0));
        _columnsTrips.put("endAddress", new TableInfo.Column("endAddress", "TEXT", false, 0));
        _columnsTrips.put("lengtInKM", new TableInfo.Column("lengtInKM", "REAL", true, 0));
        _columnsTrips.put("isDriving", new TableInfo.Column("isDriving", "INTEGER", true, 0));
        _columnsTrips.put("trip", new TableInfo.Column("trip", "TEXT", true, 0));
        HashSet _foreignKeysTrips = new HashSet(0);
        HashSet _indicesTrips = new HashSet(0);
        TableInfo _infoTrips = new TableInfo("trips", _columnsTrips, _foreignKeysTrips, _indicesTrips);
        // Reads the table's real shape from SQLite; any difference in columns, foreign keys or
        // indices throws with both shapes in the message.
        TableInfo _infoExistingTrips = TableInfo.read(_db, "trips");
        if(!_infoTrips.equals(_infoExistingTrips)) {
          throw new IllegalStateException("Migration didn\'t properly handle trips(nl.talririx.tripregistration.Trip).\n Expected:\n" + _infoTrips + "\n" + " Found:\n" + _infoExistingTrips);
        }
      }
    }, "bb0f537e908dcf433ee34d0c843a5579", "8139c7fdac3515362e3c1e7b4911147b");
    Context context = config.context;
    SupportSQLiteOpenHelper.Configuration.Builder _sqHelperBuilder = SupportSQLiteOpenHelper.Configuration.builder(context);

    _sqHelperBuilder.name(config.name);
    _sqHelperBuilder.callback(_openCallback);
    SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqHelperBuilder.build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "trips");
  }

  @Override
  public TripDao tripDao(){
    // Fast path without locking; the second null check inside the lock stops two threads from each
    // creating a DAO.
    if(this._tripDao != null) {
      return this._tripDao;
    } else {
      synchronized(this) {
        if(this._tripDao == null) {
          this._tripDao = new TripDao_Impl(this);
        }

        return this._tripDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `trips`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves write-ahead log pages into the main file, and VACUUM, which SQLite
      // refuses inside a transaction, then shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Prepares the table modification log used by the invalidation tracker on the opened database.
  static void initInvalidationTracker(TripRoomDatabase_Impl impl, SupportSQLiteDatabase db) {
    impl.internalInitInvalidationTracker(db);
  }
}
