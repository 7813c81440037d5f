/*
 * Creates the pois table, which stores points as latitude, longitude and radius, in the database
 * file trips_db at schema version 2. SQLiteOpenHelper calls onCreate only when that file is first
 * created; any later version change reaches onUpgrade.
 */
package nl.talririx.managers.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NotImplementedError;

public final class PoiDatabaseHelper extends SQLiteOpenHelper
{

  public PoiDatabaseHelper(Context context)
  {
    super(context, "trips_db", null, 2);
    // The null check on context runs after the superclass constructor has already received it,
    // because Java requires the super call to come first.
    Intrinsics.checkParameterIsNotNull(context, "context");
  }

  public final void onCreate(SQLiteDatabase sQLiteDatabase)
  {
    StringBuilder stringBuilder;
    // With a null database nothing is created.
    if (sQLiteDatabase != null) {
      stringBuilder = new StringBuilder();
      stringBuilder.append("CREATE TABLE IF NOT EXISTS `");
      stringBuilder.append("pois");
      stringBuilder.append("`");
      stringBuilder.append(" (");
      stringBuilder.append("`");
      stringBuilder.append("id");
      stringBuilder.append("`");
      stringBuilder.append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
      stringBuilder.append("`");
      stringBuilder.append("lat");
      stringBuilder.append("`");
      // Coordinates and radius are kept as text of up to 45 characters, and each of them is
      // required.
      stringBuilder.append(" varchar ( 45 ) NOT NULL, ");
      stringBuilder.append("`");
      stringBuilder.append("long");
      stringBuilder.append("`");
      stringBuilder.append(" varchar ( 45 ) NOT NULL, ");
      stringBuilder.append("`");
      stringBuilder.append("radius");
      stringBuilder.append("`");
      stringBuilder.append(" varchar ( 45 ) NOT NULL);");
      sQLiteDatabase.execSQL(stringBuilder.toString());
    }
  }

  /**
   * Every version change that reaches this helper throws NotImplementedError. No schema migration happens here.
   */
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    throw new NotImplementedError("An operation is not implemented: not implemented");
  }
}
