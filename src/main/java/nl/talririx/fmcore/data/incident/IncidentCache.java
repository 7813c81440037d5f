/*
 * Lazily creates one shared incident updater bound to the application context. Inside initBean it
 * fills the inherited report cache, webservice client and context fields, with the notifier
 * cleared while this happens and restored afterwards.
 */
package nl.talririx.fmcore.data.incident;

import android.content.Context;

import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.network.SharedWebserviceClient;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IncidentCache extends IncidentUpdater {

  private static IncidentCache instance;

  private Context context_;

  private IncidentCache(Context context) {
    this.context_ = context;
  }

  public static IncidentCache getInstance (Context context) {
    if (instance == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier)null);
      IncidentCache _instance = new IncidentCache(context.getApplicationContext());
      instance = _instance;
      _instance.initBean();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance;
  }

  /**
   * Gives the inherited fields their values; refreshReports in IncidentUpdater reads all three, so
   * they must be set before any refresh runs.
   */
  private void initBean () {
    reportCache = AppReportCache.getInstance(context_);
    locator = SharedWebserviceClient.getInstance(context_);
    context = context_;
  }
}
