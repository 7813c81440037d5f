/*
 * Keeps the current portal items and publishes them on the VRI portal bus through a main-thread
 * handler. scheduleRefresh debounces publishing, so bursts of changes produce one post.
 */
package nl.talririx.managers.cits;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import nl.talririx.fmcore.models.data.cits.CitsPortalItem;
import nl.talririx.logging.ReportLogger;

public final class CitsPortalManager {
  private final Context context;

  private final Handler handler;

  CitsPortalItem[] portalItems;

  String currentCommonId;

  /**
   * Removing every pending callback first means repeated calls within 100 ms collapse into one
   * post, which carries whatever items are current when it runs.
   */
  final void scheduleRefresh() {
    this.handler.removeCallbacksAndMessages(null);
    this.handler.postDelayed(new PortalRefreshRunnable(this), 100L);
  }

  static void log(String message) {
    ReportLogger.getCitsLogger().info(message);
  }

  private CitsPortalManager(Context context) {
    this.context = context;
    // Starts as an empty array, so a refresh before any items are set posts an empty array rather
    // than null.
    this.portalItems = new CitsPortalItem[0];
    this.handler = new Handler(Looper.getMainLooper());
  }

  public CitsPortalManager(Context context, byte marker) {
    this(context);
  }

  public static final CitsPortalManagerSingleton singleton = new CitsPortalManagerSingleton((byte)0);
}
