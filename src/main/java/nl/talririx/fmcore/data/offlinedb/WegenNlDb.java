/*
 * Ties the shared asset-database helper to the Dutch road archive, version text, database file and
 * preference version key.
 */
package nl.talririx.fmcore.data.offlinedb;

import android.content.Context;

import nl.talririx.fmcore.data.db.DbVersionKey;

public class WegenNlDb extends AssetDatabaseHelper {

    public WegenNlDb(final Context context) {

        super("wegen_data.zip", "wegen_data.txt", "wegen_data.db", DbVersionKey.ROAD.prefKey, context);
    }
}
