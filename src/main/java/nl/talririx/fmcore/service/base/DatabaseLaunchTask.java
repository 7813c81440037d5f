package nl.talririx.fmcore.service.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

import nl.talririx.fmcore.data.offlinedb.AlertCodeDb;
import nl.talririx.fmcore.data.offlinedb.AssetDatabaseHelper;
import nl.talririx.fmcore.data.offlinedb.HectometerDb;
import nl.talririx.fmcore.data.offlinedb.SpeedcamDb;
import nl.talririx.fmcore.data.offlinedb.WegenBeDb;
import nl.talririx.fmcore.data.offlinedb.WegenNlDb;
import nl.talririx.fmcore.data.roads.HmpQueries;
import nl.talririx.fmcore.service.lifecycle.BackgroundWorker;
import nl.talririx.fmcore.hmp.HmpLookup;
import nl.talririx.fmcore.sync.SpeedCamSyncer;

/**
 * Copies the bundled asset databases and prepares their indexes in the background.
 */
public class DatabaseLaunchTask extends BackgroundWorker {

  protected Context context;
  protected SpeedcamDb geoHashDao;
  protected HectometerDb zoneDao;
  protected WegenNlDb recordDao;
  protected WegenBeDb clientDao;
  protected AlertCodeDb sqliteHelper;
  protected HmpLookup fileCache;
  protected SpeedCamSyncer cacheManager;

  protected final void initCacheManager() {
    this.cacheManager = SpeedCamSyncer.Companion.getInstance(context);
  }

  /**
   * The anonymous AsyncTask keeps a reference to this task, so the lint warning for that is
   * suppressed.
   */
  @SuppressLint("StaticFieldLeak")
  @Override
  public final void execute() {

    // Run processes in an AsyncTask to keep them off the main thread
    new AsyncTask<Void, Void, Boolean>() {
      @Override
      protected final Boolean doInBackground(Void... voids) {
        return prepareDatabases();
      }
      @Override
      protected final void onPostExecute(Boolean value) {
        // Runs after prepareDatabases returns, so the worker is cancelled only once every step has
        // finished.
        DatabaseLaunchTask.this.cancel();
      }

      // The steps run in sequence on one background thread. The hectometer database is copied
      // before the lookup indexes are created, and the sync starts only after its record indexes
      // exist.
      private Boolean prepareDatabases() {

        // Copy all databases
        copyDatabase(recordDao);
        copyDatabase(clientDao);
        copyDatabase(sqliteHelper);
        copyDatabase(zoneDao);

        // Setup FileCache database
        fileCache.openDatabase();
        HmpQueries.setIndex(fileCache.database, "CREATE INDEX 'hmp_client_i_geohash' ON 'hmp_client' ('geohash')");
        HmpQueries.setIndex(fileCache.database, "CREATE INDEX 'hmp_client_i_weghmpletterbaan' ON 'hmp_client' ('weg','hmp','baan','letter')");
        fileCache.closeDatabase();

        // Copy geohash database
        copyDatabase(geoHashDao);

        // Setup Cache Manager
        cacheManager.dao.createIndex("CREATE INDEX IF NOT EXISTS 'records_id' ON 'records' ('id');");
        cacheManager.dao.createIndex("CREATE INDEX IF NOT EXISTS 'records_country_code' ON 'records' ('country_code');");
        cacheManager.dao.createIndex("CREATE INDEX IF NOT EXISTS 'records_geohash' ON 'records' ('geohash');");
        cacheManager.startSync();

        return Boolean.TRUE;
      }
    }.executeOnExecutor(getExecutor());
  }

  @Override
  public final String getName() {
    return "DatabaseLaunchTask";
  }

  /**
   * Replaces the database file with the first entry of the zipped asset when needsUpdate asks for
   * it. It then stores readVersion under prefKey, so a later launch can skip the copy. Any other
   * exception goes to Crashlytics and is not rethrown.
   */
  static void copyDatabase(AssetDatabaseHelper dbHelper) {
    try {

      // Copy database if needed
      if (dbHelper.needsUpdate()) {
        try {
          // Create database if it does not exist yet
          if (!dbHelper.dbExists()) {
            // Opening and closing once creates the database file before its contents are
            // overwritten.
            dbHelper.getReadableDatabase().close();
          }

          // Create input stream from asset; then read a zip entry
          // We have to read this zip entry or we won't be able to read the content
          // Only the first entry is read, we do not iterate over them
          InputStream istream = dbHelper.context.getAssets().open(dbHelper.zipName);
          ZipInputStream zipStream = new ZipInputStream(istream);
          if (zipStream.getNextEntry() == null) {
            zipStream = null;
          }

          // Prepare target file to write file to
          OutputStream myOutput = new FileOutputStream(dbHelper.getDbPath());
          // Copies in 1024-byte chunks until read returns 0 or -1 at the end of the entry.
          byte[] buffer = new byte[1024];
          int length;
          while ((length = zipStream.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
          }

          // close packing streams
          myOutput.flush();
          myOutput.close();
          zipStream.close();

          // The version is recorded only after the copy has been written and closed. commit writes
          // synchronously, so the value is stored before this method returns.
          PreferenceManager.getDefaultSharedPreferences(dbHelper.context).edit().putInt(dbHelper.prefKey, dbHelper.readVersion()).commit();

        } catch (FileNotFoundException e) {
          String message = e.getMessage();
        }
        new StringBuilder("Copying database for db helper: ").append(dbHelper.getClass().getSimpleName());
      }
    } catch (Exception e) {
      Crashlytics.logException(e);
      new StringBuilder("Exception while copying db: ").append(e);
    }

  }
}
