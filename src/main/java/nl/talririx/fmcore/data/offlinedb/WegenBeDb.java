/*
 * Ties the shared asset-database helper to the Belgian road archive, version text, database file
 * and preference version key.
 */
package nl.talririx.fmcore.data.offlinedb;

import android.content.Context;

import nl.talririx.fmcore.data.db.DbVersionKey;

public class WegenBeDb extends AssetDatabaseHelper {

    public WegenBeDb(final Context context) {

        super("wegenbe_data.zip", "wegenbe_data.txt", "wegenbe_data.db", DbVersionKey.ROAD_BE.prefKey, context);
    }
}
