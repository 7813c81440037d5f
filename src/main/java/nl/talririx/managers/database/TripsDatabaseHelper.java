/*
 * Keeps trips in a table named like the database file itself, trips_db, and in a second table,
 * trips_by_cluster, that links departure and arrival cluster ids with their times. onCreate builds
 * both tables and then deletes trips that never got an arrival. onUpgrade rebuilds only the trips
 * table, through onCreate.
 */
package nl.talririx.managers.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

public final class TripsDatabaseHelper extends SQLiteOpenHelper
{

  public TripsDatabaseHelper(Context context)
  {
    super(context, "trips_db", null, 2);
    Intrinsics.checkParameterIsNotNull(context, "context");
  }

  public final void onCreate(SQLiteDatabase sQLiteDatabase)
  {
    StringBuilder stringBuilder;
    if (sQLiteDatabase != null) {
      stringBuilder = new StringBuilder();
      stringBuilder.append("CREATE TABLE IF NOT EXISTS `");
      stringBuilder.append("trips_db");
      stringBuilder.append("`");
      stringBuilder.append(" (");
      stringBuilder.append("`");
      stringBuilder.append("id");
      stringBuilder.append("`");
      stringBuilder.append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
      stringBuilder.append("`");
      stringBuilder.append("departureLat");
      stringBuilder.append("`");
      // Departure and arrival columns default to NULL, so a row can hold a departure before any
      // arrival values are set.
      stringBuilder.append(" varchar ( 45 ) DEFAULT NULL, ");
      stringBuilder.append("`");
      stringBuilder.append("departureLong");
      stringBuilder.append("`");
      stringBuilder.append(" varchar ( 45 ) DEFAULT NULL, ");
      stringBuilder.append("`");
      stringBuilder.append("departedAt");
      stringBuilder.append("`");
      stringBuilder.append(" varchar ( 45 ) DEFAULT NULL, ");
      stringBuilder.append("`");
      stringBuilder.append("arrivalLat");
      stringBuilder.append("`");
      stringBuilder.append(" varchar ( 45 ) DEFAULT NULL,");
      stringBuilder.append("`");
      stringBuilder.append("arrivalLong");
      stringBuilder.append("`");
      stringBuilder.append(" varchar ( 45 ) DEFAULT NULL,");
      stringBuilder.append("`");
      stringBuilder.append("arrivedAt");
      stringBuilder.append("`");
      stringBuilder.append(" varchar ( 45 ) DEFAULT NULL);");
      sQLiteDatabase.execSQL(stringBuilder.toString());

      StringBuilder str1 = new StringBuilder();
      str1.append("CREATE TABLE IF NOT EXISTS `");
      str1.append("trips_by_cluster");
      str1.append("`");
      str1.append(" (");
      str1.append("`");
      str1.append("id");
      str1.append("`");
      str1.append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,");
      str1.append("`");
      str1.append("departureClusterId");
      str1.append("`");
      // Cluster ids and both date-times are required, unlike the nullable columns of trips_db.
      str1.append(" INTEGER NOT NULL,");
      str1.append("`");
      str1.append("arrivalClusterId");
      str1.append("`");
      str1.append(" INTEGER NOT NULL,");
      str1.append("`");
      str1.append("departureDateTime");
      str1.append("`");
      str1.append(" varchar ( 45 ) NOT NULL,");
      str1.append("`");
      str1.append("arrivalDateTime");
      str1.append("`");
      str1.append(" varchar ( 45 ) NOT NULL);");
      sQLiteDatabase.execSQL(str1.toString());

      StringBuilder str2 = new StringBuilder();
      // Deletes a trip only when arrivalLat, arrivalLong and arrivedAt are all NULL; a row with
      // any one of them set is kept.
      str2.append("DELETE FROM ");
      str2.append("'");
      str2.append("trips_db");
      str2.append("'");
      str2.append(" WHERE arrivalLat IS NULL AND arrivalLong IS NULL AND arrivedAt IS NULL");
      sQLiteDatabase.execSQL(str2.toString());
    }
  }

  /**
   * The version numbers j and k are not read, so every upgrade path runs the same steps. Dropping
   * trips_db discards all of its rows. trips_by_cluster is not dropped, and the IF NOT EXISTS
   * clause in onCreate leaves that table and its rows in place.
   */
  public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int j, int k)
  {
    if (sQLiteDatabase != null) {
      sQLiteDatabase.execSQL((new StringBuilder("DROP TABLE IF EXISTS ")).append("trips_db").toString());
      onCreate(sQLiteDatabase);
    }
  }

}
