/*
 * Keeps speed-cam records in a local SQLite table named records, plus a revisions table, and turns
 * rows back into SpeedCam or DangerZone objects. Lookups build an IN list from geohash cells or
 * ids, add a country filter, and read the rows through column-index mappers whose order must match
 * each select. Every database call runs inside one shared lock, opens the database from dbHelper
 * and closes it again before leaving. Writes map JSON fields onto ContentValues. SQLite exceptions
 * are caught, so on failure a read returns its empty or default value and a write returns
 * normally.
 */
package nl.talririx.fmcore.data.roads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.model.reports.DangerZone;
import nl.talririx.fmcore.data.model.reports.ReportList;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedCamCategories;
import nl.talririx.fmcore.data.offlinedb.SpeedcamDb;
import nl.talririx.fmcore.geohash.GeoHashUtilsKt;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedCamStore {

  /**
   * Serialises each open-query-close sequence, so one caller cannot close the database while
   * another is still reading or writing it.
   */
  private final Object lock = new Object();

  public GeoHash geohash;
  public List<SpeedCam> speedCams;
  /**
   * Must be assigned, as SpeedCamStoreImpl does, before any store method runs; the no-argument
   * constructor leaves it null.
   */
  protected SpeedcamDb dbHelper;
  protected Context context;

  public SpeedCamStore() {

  }

  /**
   * A null location gives an empty list without opening the database. Otherwise it takes the
   * precision-5 geohash cell of the location and its neighbours within 2, and hands them to
   * getSpeedCamsByGeohashes.
   */
  public final List<SpeedCam> getSpeedCamsNear(Location location) {
    if (location == null) {
      return new ArrayList<>();
    }

    GeoHash currentGeoHash = GeoHash.fromCoordinates(location.getLatitude(), location.getLongitude(), 5);
    ArrayList<GeoHash> geoHashes = GeoHashUtilsKt.neighboursWithin(currentGeoHash, 2);

    return getSpeedCamsByGeohashes(geoHashes);
  }

  public final List<SpeedCam> getSpeedCamsByGeohashes(List<GeoHash> geoHashes) {
    List<SpeedCam> cams = new ArrayList<>();

    // Builds a parenthesised list of double-quoted hashes, e.g. cells a and b give ("a","b"). The
    // comma is skipped after the last item, and an empty list gives ().
    String geoHashInClause = "(";

    for (int i = 0; i < geoHashes.size(); i++) {
      geoHashInClause += "\"" + geoHashes.get(i).toHashString() + "\"";
      if (i < geoHashes.size() - 1) {
        geoHashInClause += ",";
      }
    }
    geoHashInClause = geoHashInClause + ")";

    synchronized (lock) {
      SQLiteDatabase db = null;
      Cursor cursor = null;
      try {
        // The database is opened per call and closed in finally, so the cursor must be fully read
        // into cams before the block ends.
        db = dbHelper.getWritableDatabase();
        if (db != null) {
          // Column order here is what readSpeedCams reads by index, 0 for id through 9 for
          // country_code, so the two must change together.
          String queryGetSpeedCams = "select id, latitude, longitude, geohash, type_id, street, city, bearing1, bearing2, country_code from records where geohash in " + geoHashInClause + getCountryFilter(false);
          cursor = db.rawQuery(queryGetSpeedCams, null);
          cams = readSpeedCams(cursor);
        }
      } catch (SQLiteException e) {
        String error = "Exception while getting flitspalen: " + e.toString();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
        if (db != null) {
          db.close();
        }
      }
    }

    return cams;
  }

  /**
   * Searches a tighter ring than getSpeedCamsNear, the given cell and its neighbours within 1, and
   * keeps only French rows.
   */
  public final List<DangerZone> getDangerZonesNear(GeoHash currentGeoHash) {
    List<DangerZone> dangerZones = new ArrayList<>();

    ArrayList<GeoHash> geoHashes = GeoHashUtilsKt.neighboursWithin(currentGeoHash, 1);

    String geoHashInClause = "(";

    for (int i = 0; i < geoHashes.size(); i++) {
      geoHashInClause = geoHashInClause + "\"" + geoHashes.get(i).toHashString() + "\"";
      if (i < geoHashes.size() - 1) {
        geoHashInClause = geoHashInClause + ",";
      }
    }
    geoHashInClause = geoHashInClause + ")";

    synchronized (lock) {
      SQLiteDatabase db = null;
      Cursor cursor = null;
      try {
        db = dbHelper.getWritableDatabase();
        // Selects nine columns without country_code, matching readDangerZones, which reads indices
        // 0 to 8 only.
        String queryGetSpeedCams = "select id, latitude, longitude, geohash, type_id, street, city, bearing1, bearing2 from records where geohash in " + geoHashInClause + getCountryFilter(true);
        cursor = db.rawQuery(queryGetSpeedCams, null);
        dangerZones = readDangerZones(cursor);
      } catch (SQLiteException e) {
        String error = "Exception while getting dangerzones: " + e.toString();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
        if (db != null) {
          db.close();
        }
      }
    }

    return dangerZones;
  }

  /**
   * Ids are joined without quotes, e.g. ["3","7"] gives (3,7), so each entry must be a bare
   * numeric id; an empty list gives ().
   */
  public final ReportList<SpeedCam> getSpeedCamsByIds(List<String> cams) {
    ReportList<SpeedCam> result = new ReportList<>();
    StringBuilder geoHashInClause = new StringBuilder();
    geoHashInClause.append("(");
    Iterator<String> i = cams.iterator();
    while (i.hasNext()) {
      geoHashInClause.append(i.next());
      if (i.hasNext()) {
        geoHashInClause.append(",");
      }
    }
    geoHashInClause.append(")");

    synchronized (lock) {
      SQLiteDatabase db = null;
      Cursor cursor = null;
      try {
        db = dbHelper.getWritableDatabase();
        if (db != null) {
          String queryGetSpeedCams = "select id, latitude, longitude, geohash, type_id, street, city, bearing1, bearing2, country_code from records where id in " + geoHashInClause.toString() + getCountryFilter(false);
          cursor = db.rawQuery(queryGetSpeedCams, null);
          result = readSpeedCams(cursor);
        }
      } catch (SQLiteException e) {
        String error = "Exception while getting flitspalen: " + e.toString();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
        if (db != null) {
          db.close();
        }
      }
    }

    return result;
  }

  /**
   * Walks the cursor from the first row until it is past the last, so an empty cursor yields an
   * empty list. Closing the cursor is left to the caller.
   */
  private static ReportList<SpeedCam> readSpeedCams(Cursor cursor) {
    ReportList<SpeedCam> result = new ReportList<>();

    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      int cameraTypeId = cursor.getInt(4);

      SpeedCam speedCam = new SpeedCam();
      // The integer id is kept as a string, e.g. 42 becomes "42".
      speedCam.reportId = cursor.getInt(0) + "";
      speedCam.setLocation(LocationUtilsKt.createLocation(cursor.getDouble(1), cursor.getDouble(2)));
      speedCam.setGeoHash(GeoHash.fromString(cursor.getString(3)));
      // type_id is mapped to a category value rather than stored directly.
      speedCam.speedLimit = SpeedCamCategories.findCategoryForValue(cameraTypeId);
      speedCam.setRoad(cursor.getString(5));
      speedCam.description = cursor.getString(6);

      // bearing1 and bearing2 fill distance and radius only when not NULL, so NULL columns leave
      // those fields at their defaults.
      if (!cursor.isNull(7)) {
        speedCam.distance = cursor.getFloat(7);
      }
      if (!cursor.isNull(8)) {
        speedCam.radius = cursor.getFloat(8);
      }

      // The country_code text is turned into a numeric country id through Countries.
      speedCam.setCode(Countries.findCountryId(cursor.getString(9)));

      result.add(speedCam);
      cursor.moveToNext();
    }

    return result;
  }

  /**
   * Uses the same row walk as readSpeedCams, but closes the cursor itself before returning.
   */
  private static List<DangerZone> readDangerZones(Cursor cursor) {
    List<DangerZone> zones = new ArrayList<>();

    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      DangerZone zone = new DangerZone();
      zone.reportId = cursor.getInt(0) + "";
      zone.setLocation(LocationUtilsKt.createLocation(cursor.getDouble(1), cursor.getDouble(2)));
      zone.setGeoHashString(cursor.getString(3));

      // speedLimit2 comes from the category's maxSpeed plus a random part. A maxSpeed of 50 or
      // below gives offset 200, otherwise 1000. nextInt(9) yields 0 to 8 and one is added, so a 50
      // category gives 201 to 209 and an 80 category gives 1001 to 1009.
      int limit = SpeedCamCategories.findCategoryForValue(cursor.getInt(4));
      int offset = 0;
      if (SpeedCamCategories.getCategory(limit).maxSpeed <= 50) {
        offset = 200;
      } else {
        SpeedCamCategories.getCategory(limit);
        offset = 1000;
      }
      int dozenKmh = new Integer(ThreadLocalRandom.current().nextInt(9));
      int newKmh = (offset + (dozenKmh + 1));
      zone.speedLimit2 = newKmh;

      // Every zone gets the fixed code 12, whatever its stored country.
      zone.setCode(12);

      zone.setRoad(cursor.getString(5));
      zone.description = cursor.getString(6);

      if (!cursor.isNull(7)) {
        zone.distance = cursor.getFloat(7);
      }

      if (!cursor.isNull(8)) {
        zone.radius = cursor.getFloat(8);
      }

      zones.add(zone);
      cursor.moveToNext();
    }
    cursor.close();

    return zones;
  }

  /**
   * Every required key is read before the lock is taken, so a missing key throws JSONException and
   * nothing reaches the database.
   */
  public final void insertSpeedCam(JSONObject data) throws JSONException {
    ContentValues values = new ContentValues();

    values.put("id", Long.valueOf(data.getLong("id")));
    values.put("latitude", Double.valueOf(data.getDouble("latitude")));
    values.put("longitude", Double.valueOf(data.getDouble("longitude")));
    values.put("type_id", Long.valueOf(data.getLong("type_id")));
    values.put("geohash", data.getString("geohash"));
    values.put("street", data.getString("street"));
    values.put("city", data.getString("city"));
    values.put("country_code", data.getString("country_code"));
    // Bearings are optional: a missing key or a JSON null stores SQL NULL, which the readers then
    // leave unread.
    if (data.has("bearing1") && !data.isNull("bearing1")) {
      values.put("bearing1", Integer.valueOf(data.getInt("bearing1")));
    } else {
      values.putNull("bearing1");
    }
    if (data.has("bearing2") && !data.isNull("bearing2")) {
      values.put("bearing2", Integer.valueOf(data.getInt("bearing2")));
    } else {
      values.putNull("bearing2");
    }

    synchronized (lock) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      if (db != null) {
        try {
          db.insert("records", null, values);
        } catch (SQLiteException e) {
          String error = "Exception while inserting flitspalen: " + e.toString();
        } finally {
          db.close();
        }
      }
    }

  }

  /**
   * Uses the same field mapping as insertSpeedCam. The id only selects the row in the where clause
   * and is not itself written. If no row has that id, the update changes nothing.
   */
  public final void updateSpeedCam(JSONObject data) throws JSONException {
    String id = data.getString("id");

    ContentValues values = new ContentValues();

    values.put("latitude", Double.valueOf(data.getDouble("latitude")));
    values.put("longitude", Double.valueOf(data.getDouble("longitude")));
    values.put("type_id", Long.valueOf(data.getLong("type_id")));
    values.put("geohash", data.getString("geohash"));
    values.put("street", data.getString("street"));
    values.put("city", data.getString("city"));
    values.put("country_code", data.getString("country_code"));
    if (data.has("bearing1") && !data.isNull("bearing1")) {
      values.put("bearing1", Integer.valueOf(data.getInt("bearing1")));
    } else {
      values.putNull("bearing1");
    }
    if (data.has("bearing2") && !data.isNull("bearing2")) {
      values.put("bearing2", Integer.valueOf(data.getInt("bearing2")));
    } else {
      values.putNull("bearing2");
    }

    synchronized (lock) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      if (db != null) {
        try {
          db.update("records", values, "id = ?", new String[]{id});
        } catch (SQLiteException e) {
          String error = "Exception while updating speed cams: " + e.toString();
        } finally {
          db.close();
        }
      }
    }
  }

  /**
   * Removes the row with the given id; an id with no match removes nothing.
   */
  public final void deleteSpeedCam(String id) {
    synchronized (lock) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      if (db != null) {
        try {
          db.delete("records", "id = ?", new String[]{id});
        } catch (SQLiteException e) {
          String error = "Exception while deleting speed cams: " + e.toString();
        } finally {
          db.close();
        }
      }
    }
  }

  /**
   * The empty where clause is treated by Android as no clause, so every existing revisions row
   * gets this id. On an empty table, nothing is stored.
   */
  public final void insertRevision(String revision) {
    ContentValues values = new ContentValues();
    values.put("id", revision);

    synchronized (lock) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      if (db != null) {
        try {
          db.update("revisions", values, "", new String[0]);
        } catch (SQLiteException e) {
          String error = "Exception while inserting new speed cams: " + e.toString();
        } finally {
          db.close();
        }
      }
    }
  }

  /**
   * If the query throws, the initial value is returned. On an empty revisions table, max(id) is
   * NULL, so getString yields null.
   */
  public final String getLatestRevision() {
    String revision = "";

    synchronized (lock) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      if (db != null) {
        try {
          Cursor cursor = db.rawQuery("SELECT max(id) FROM revisions", null);
          cursor.moveToFirst();
          revision = cursor.getString(0);
          cursor.close();
        } catch (SQLiteException e) {
          String error = "Exception while getting latest speed cam revision: " + e.toString();
        } finally {
          db.close();
        }
      }
    }

    return revision;
  }


  /**
   * Runs the given SQL statement as is. Unlike the other methods, a failure here is also sent to
   * Crashlytics.
   */
  public final void createIndex(String query) {
    synchronized (lock) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      if (db != null) {
        try {
          db.execSQL(query);
        } catch (SQLiteException e) {
          Crashlytics.logException(e);
          String error = "Exception while setting index on speed cams db: " + e.toString();
        } finally {
          db.close();
        }
      }
    }
  }

  // Danger zones are read from the French records; speed cams exclude France and Switzerland.
  private static String getCountryFilter(boolean includeFrance) {
    // Each clause starts with a space and AND, so callers can append it directly after their IN
    // test.
    if (includeFrance) {
      return " AND country_code = 'fr'";
    }
    {
      return " AND country_code not in ('fr', 'ch')";
    }
  }

}
