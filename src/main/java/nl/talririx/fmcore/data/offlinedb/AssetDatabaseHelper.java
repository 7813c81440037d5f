/*
 * Manages an SQLite database file that ships with the app, tracking its version as the number on
 * the first line of a bundled text asset. That number is compared with an int stored under a
 * per-database key in the default shared preferences. Subclasses supply the archive, text,
 * database and key names. needsUpdate combines dbExists and readVersion to decide whether the file
 * must be refreshed, and getWritableDatabase opens the file with fallbacks. onCreate and onUpgrade
 * are empty, so the helper never builds a schema itself.
 */
package nl.talririx.fmcore.data.offlinedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class AssetDatabaseHelper extends SQLiteOpenHelper {

    public final String zipName;
    private final String txtName;
    private final String dbName;
    public Context context;
    public final String prefKey;

    AssetDatabaseHelper(final String zipName, final String txtName, final String dbName, final String prefKey, final Context context) {

        // The schema version is fixed at 1 and no cursor factory is used; getDbPath resolves the
        // same file name through getDatabasePath.
        super(context, dbName, null, 1);

        this.context = context;

        this.zipName = zipName;
        this.txtName = txtName;
        this.dbName = dbName;

        this.prefKey = prefKey;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

    }

    // True when the database file is missing or its stored version differs from the bundled one.
    public final boolean needsUpdate() {

        // Starts as true so that a missing file reports an update; only a matching version or a
        // thrown exception turns it false.
        boolean needsUpdate = true;
        try {
            // Short-circuit evaluation means the asset is read only when the file exists. With
            // asset 3 and stored 3 the result is false. With stored 0, the default for a
            // never-written key, against asset 3 it is true. Any exception, such as a non-numeric
            // version line, also gives false.
            if (dbExists() &&
                    readVersion() == PreferenceManager.getDefaultSharedPreferences(context).getInt(prefKey, 0)) {

                needsUpdate = false;
            }
        }
        catch (final Exception ex) {
            new StringBuilder()
                    .append(getDbPath())
                    .append(" failed to copy correctly. ")
                    .append(ex.getLocalizedMessage());
            needsUpdate = false;
        }

        return needsUpdate;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {

        // Tries three opens in turn: the helper's normal open, then a direct read-write open of
        // the file path, then getReadableDatabase. It returns null only when all three throw, so
        // every caller has to null-check the result.
        try {
            return super.getWritableDatabase();
        }
        catch (final SQLiteException e) {

            new StringBuilder("Exception while getting database: ").append(e);

            try {

                // NO_LOCALIZED_COLLATORS opens the file without the locale collator setup, which
                // lets the bundled file open even if it lacks Android's locale metadata table.
                return SQLiteDatabase.openDatabase(getDbPath(), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
            catch (final SQLiteException e1) {

                new StringBuilder("Exception while opening database: ").append(e1);

                try {

                    // getReadableDatabase may still hand back a read-write database, or a
                    // read-only one when writing is impossible.
                    return getReadableDatabase();
                }
                catch (final SQLiteException e2) {

                    new StringBuilder("Exception while opening database: ").append(e2);
                }
            }
        }

        return null;
    }

    /**
     * Only the first line is parsed. An empty asset makes readLine return null and parseInt throw
     * NumberFormatException, which needsUpdate catches.
     */
    public final Integer readVersion()
            throws
            IOException {

        InputStream is = context.getAssets().open(txtName);
        InputStreamReader ir = new InputStreamReader(is);
        BufferedReader in = new BufferedReader(ir, 1024);

        Integer version = Integer.parseInt(in.readLine());

        in.close();
        ir.close();
        is.close();

        return version;
    }

    public final String getDbPath() {

        return context.getDatabasePath(dbName).getAbsolutePath();
    }

    /**
     * Checks only that the file exists at the path, not that it holds valid data.
     */
    public final boolean dbExists() {

        return new File(getDbPath()).exists();
    }
}
