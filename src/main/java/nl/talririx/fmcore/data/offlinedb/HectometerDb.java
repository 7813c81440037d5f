/*
 * Ties the shared asset-database helper to the hectometer archive, version text, database file and
 * preference version key.
 */
package nl.talririx.fmcore.data.offlinedb;

import android.content.Context;

import nl.talririx.fmcore.data.db.DbVersionKey;

public class HectometerDb extends AssetDatabaseHelper {

    public HectometerDb(final Context context) {

        super("hectometer_data.zip", "hectometer_data.txt", "hectometer_data.db", DbVersionKey.HECTOMETER.prefKey, context);
    }
}
