/*
 * Ties the shared asset-database helper to the speed-camera archive and version text, stored as
 * the database file fm_data.db under the speed-camera key.
 */
package nl.talririx.fmcore.data.offlinedb;

import android.content.Context;

import nl.talririx.fmcore.data.db.DbVersionKey;

public class SpeedcamDb extends AssetDatabaseHelper {

    public SpeedcamDb(final Context context) {

        super("speedcams_db.zip", "speedcams_db.txt", "fm_data.db", DbVersionKey.SPEEDCAM.prefKey, context);
    }
}
