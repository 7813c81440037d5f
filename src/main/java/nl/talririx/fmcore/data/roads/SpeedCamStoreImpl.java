/*
 * Builds a ready-to-use SpeedCamStore from a Context, wiring in a SpeedcamDbImpl helper. Only
 * create can construct one, since the constructor is private.
 */
package nl.talririx.fmcore.data.roads;

import android.content.Context;

import nl.talririx.fmcore.data.offlinedb.SpeedcamDbImpl;

public final class SpeedCamStoreImpl extends SpeedCamStore {
  private Context storeContext;

  private SpeedCamStoreImpl(Context context) {
    this.storeContext = context;
    this.dbHelper = SpeedcamDbImpl.create(this.storeContext);
    this.context = this.storeContext;
  }

  public static SpeedCamStoreImpl create(Context context) {
    return new SpeedCamStoreImpl(context);
  }
}
