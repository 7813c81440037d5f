/*
 * Lazily creates one shared hotspot loader bound to the application context. Before handing it
 * out, it fills the inherited report cache, webservice client and context fields.
 */
package nl.talririx.fmcore.data.hotspot;

import android.content.Context;

import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.network.SharedWebserviceClient;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotspotCache extends PoliceHotspotLoader {

  private static HotspotCache instance;

  private Context context_;

  private HotspotCache(Context context) {
    this.context_ = context;
  }

  public static HotspotCache getInstance (Context context) {
    if (instance == null) {
      // Saves the current notifier and clears it while the fields are wired; the saved one is put
      // back afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier)null);
      // The application context is stored instead of the caller's, so the singleton does not keep
      // the caller's context alive.
      HotspotCache _instance = new HotspotCache(context.getApplicationContext());
      instance = _instance;
      _instance.reportCache = AppReportCache.getInstance(_instance.context_);
      _instance.locator = SharedWebserviceClient.getInstance(_instance.context_);
      _instance.context = _instance.context_;
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance;
  }
}
