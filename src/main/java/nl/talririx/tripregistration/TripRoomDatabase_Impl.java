package nl.talririx.tripregistration;

import android.arch.b.b.o;
import android.arch.b.b.p;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Opens the trips database, creates its schema and checks that an existing schema matches.
 */
public class TripRoomDatabase_Impl extends TripRoomDatabase {
  /**
   * volatile so that the unsynchronized read in tripDao() sees a fully built instance.
   */
  private volatile TripDao _tripDao;

  @Override
  public android.arch.b.a.c_2 b(android.arch.b.b.a_2 config) {
    // The first hash equals the one written into room_master_table on creation. The schema SQL,
    // the column map in d() and both hashes must change together.
    o _openCallback = new o(config, new p() {
      @Override
      public void b(android.arch.b.a.b_2 _db) {
        // Column names, types and NOT NULL flags must match the map built in d(), or opening
        // fails.
        _db.c("CREATE TABLE IF NOT EXISTS `trips` (`tripID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latlngRoute` TEXT, `tripTarget` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `startAddress` TEXT, `endAddress` TEXT, `lengtInKM` REAL NOT NULL, `isDriving` INTEGER NOT NULL, `trip` TEXT NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single row.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bb0f537e908dcf433ee34d0c843a5579\")");
      }

      @Override
      public void a(android.arch.b.a.b_2 _db) {
        // Drops the table with all stored trips.
        _db.c("DROP TABLE IF EXISTS `trips`");
      }

      @Override
      public void a() {
        if(TripRoomDatabase_Impl.this.e != null) {
          int _size = TripRoomDatabase_Impl.this.e.size();

          for(int i = 0; i < _size; ++i) {
            TripRoomDatabase_Impl.this.e.get(i);
          }
        }

      }

      @Override
      public void c(android.arch.b.a.b_2 _db) {
        // The opened database is stored before the tracker set-up that follows.
        TripRoomDatabase_Impl.this.a = _db;
        initInvalidationTracker(TripRoomDatabase_Impl.this, _db);
        if(TripRoomDatabase_Impl.this.e != null) {
          int _size = TripRoomDatabase_Impl.this.e.size();

          for(int i = 0; i < _size; ++i) {
            TripRoomDatabase_Impl.this.e.get(i);
          }
        }

      }

      @Override
      public void d(android.arch.b.a.b_2 _db) {
        // Capacity 10 matches the ten columns of trips. The last argument is 1 only for tripID,
        // the primary key.
        HashMap _columnsTrips = new HashMap(10);
        _columnsTrips.put("tripID", new android.arch.b.b.a.b_2("tripID", "INTEGER", true, 1));
        _columnsTrips.put("latlngRoute", new android.arch.b.b.a.b_2("latlngRoute", "TEXT", false, 0));
        _columnsTrips.put("tripTarget", new android.arch.b.b.a.b_2("tripTarget", "INTEGER", true, 0));
        _columnsTrips.put("startTime", new android.arch.b.b.a.b_2("startTime", "INTEGER", true, 0));
        _columnsTrips.put("endTime", new android.arch.b.b.a.b_2("endTime", "INTEGER", true, 0));
        _columnsTrips.put("startAddress", new android.arch.b.b.a.b_2("startAddress", "TEXT", false, 0));
        _columnsTrips.put("endAddress", new android.arch.b.b.a.b_2("endAddress", "TEXT", false, 0));
        _columnsTrips.put("lengtInKM", new android.arch.b.b.a.b_2("lengtInKM", "REAL", true, 0));
        _columnsTrips.put("isDriving", new android.arch.b.b.a.b_2("isDriving", "INTEGER", true, 0));
        _columnsTrips.put("trip", new android.arch.b.b.a.b_2("trip", "TEXT", true, 0));
        HashSet _foreignKeysTrips = new HashSet(0);
        HashSet _indicesTrips = new HashSet(0);
        android.arch.b.b.a.a_2 _infoTrips = new android.arch.b.b.a.a_2("trips", _columnsTrips, _foreignKeysTrips, _indicesTrips);
        Map _columnsExistingTrips = android.arch.b.b.a.a_2.b(_db, "trips");
        Set _foreignKeysExistingTrips;
        Set _indicesExistingTrips;

        _foreignKeysExistingTrips = android.arch.b.b.a.a_2.a(_db, "trips");

        _indicesExistingTrips = android.arch.b.b.a.a_2.c(_db, "trips");

        android.arch.b.b.a.a_2 _infoExistingTrips = new android.arch.b.b.a.a_2("trips", _columnsExistingTrips, _foreignKeysExistingTrips, _indicesExistingTrips);
        // A schema mismatch throws, so the database is not used with an unexpected layout.
        if(!_infoTrips.equals(_infoExistingTrips)) {
          throw new IllegalStateException("Migration didn\'t properly handle trips(nl.talririx.tripregistration.Trip).\n Expected:\n" + _infoTrips + "\n" + " Found:\n" + _infoExistingTrips);
        }
      }
    }, "bb0f537e908dcf433ee34d0c843a5579", "8139c7fdac3515362e3c1e7b4911147b");
    Context context = config.b;
    android.arch.b.a.f_2 _sqHelperBuilder = new android.arch.b.a.f_2(context);


    _sqHelperBuilder.b = config.c;
    _sqHelperBuilder.c = _openCallback;
    if (_sqHelperBuilder.c == null) {
      throw new IllegalArgumentException("Must set a callback to create the configuration.");
    }
    if (_sqHelperBuilder.a == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    android.arch.b.a.e_2 _sqliteConfig = new android.arch.b.a.e_2(_sqHelperBuilder.a, _sqHelperBuilder.b, _sqHelperBuilder.c);
    return config.a.a(_sqliteConfig);
  }

  @Override
  public android.arch.b.b.d_2 a() {
    // The tracker watches only the trips table.
    return new android.arch.b.b.d_2(this, "trips");
  }

  @Override
  public TripDao tripDao(){
    // Double-checked creation: the fast path skips locking once the DAO exists.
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

  // Prepares the table modification log used by the invalidation tracker on the opened database.
  static void initInvalidationTracker(TripRoomDatabase_Impl impl, android.arch.b.a.b_2 db) {
    android.arch.b.b.d_2 tracker = impl.c;
    synchronized (tracker) {
      // A second call only logs and leaves the existing log table and statement in place.
      if (tracker.d) {
        Log.e("ROOM", "Invalidation tracker is initialized twice :/.");
        return;
      }
      db.a();
      try {
        // Keeps temporary tables such as the modification log in memory.
        db.c("PRAGMA temp_store = MEMORY;");
        db.c("PRAGMA recursive_triggers='ON';");
        db.c("CREATE TEMP TABLE room_table_modification_log(version INTEGER PRIMARY KEY AUTOINCREMENT, table_id INTEGER)");
        db.c();
      } finally {
        // Runs even if one of the statements above throws.
        db.b();
      }
      tracker.a(db);
      // Keeps only the newest version per table_id. For example, rows (1,t0), (2,t0), (3,t1) lose
      // version 1.
      tracker.e = db.a("DELETE FROM room_table_modification_log WHERE version NOT IN( SELECT MAX(version) FROM room_table_modification_log GROUP BY table_id)");
      // Set last, so a failure earlier leaves the tracker uninitialized.
      tracker.d = true;
    }
  }
}
