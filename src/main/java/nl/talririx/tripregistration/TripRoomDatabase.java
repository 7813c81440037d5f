/*
 * Keeps one app-wide Room database named trip_database and hands out its TripDao.
 */
package nl.talririx.tripregistration;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

/** Database for Trips. */
public abstract class TripRoomDatabase extends RoomDatabase {

  private static TripRoomDatabase INSTANCE;

  public abstract TripDao tripDao();

  /**
   * Retrieve the database instance for processing db-transactions.
   *
   * @param context Context.
   *
   * @return TripRoomDatabase instance.
   */
  public static TripRoomDatabase getInstance(Context context) {
      if (INSTANCE == null) {
          synchronized (TripRoomDatabase.class) {
              // The application context is used so the stored instance does not hold on to the
              // caller's activity.
              Context appContext = context.getApplicationContext();
              if ("trip_database".trim().length() == 0) {
                  throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
              }
              RoomDatabase.Builder<TripRoomDatabase> databaseBuilder = Room.databaseBuilder(appContext, TripRoomDatabase.class, "trip_database");

              // When the schema version changes without a migration, Room drops and recreates the
              // tables, so stored trips are lost.
              databaseBuilder.fallbackToDestructiveMigration();
              // Without this, Room throws when the DAO's direct-return queries run on the main
              // thread.
              databaseBuilder.allowMainThreadQueries();

              INSTANCE = databaseBuilder.build();
          }
      }
      return INSTANCE;
  }
}
