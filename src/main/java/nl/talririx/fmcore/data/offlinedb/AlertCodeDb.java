/*
 * Ties the shared asset-database helper to the alert-code archive, version text, database file and
 * preference version key.
 */
package nl.talririx.fmcore.data.offlinedb;

import android.content.Context;

import nl.talririx.fmcore.data.db.DbVersionKey;

public class AlertCodeDb extends AssetDatabaseHelper {

    public AlertCodeDb(final Context context) {

        super("alertc_data.zip", "alertc_data.txt", "alertc_data.db", DbVersionKey.ALERTCODES.prefKey, context);
    }
}
