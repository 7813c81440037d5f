/*
 * Lazily creates one shared travel-time updater bound to the application context. Inside initBean
 * it fills the inherited report cache, webservice client and context fields, with the notifier
 * cleared while this happens and restored afterwards.
 */
package nl.talririx.fmcore.data.traveltime;

import android.content.Context;

import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.network.SharedWebserviceClient;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TravelTimeCache extends TravelTimeUpdater {

  private static TravelTimeCache instance;

  private Context context_;

  private TravelTimeCache(Context context) {
    this.context_ = context;
  }

  public static TravelTimeCache getInstance (Context context) {
    if (instance == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier)null);
      TravelTimeCache _instance = new TravelTimeCache(context.getApplicationContext());
      instance = _instance;
      _instance.initBean();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance;
  }

  /**
   * Gives the inherited fields their values; refreshReports in TravelTimeUpdater reads all three,
   * so they must be set before the first refresh.
   */
  private void initBean () {
    reportCache = AppReportCache.getInstance(context_);
    locator = SharedWebserviceClient.getInstance(context_);
    context = context_;
  }
}
