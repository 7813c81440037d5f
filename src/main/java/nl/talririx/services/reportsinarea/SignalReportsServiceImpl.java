/*
 * Provides one shared SignalReportsService, created on the first request from the application
 * context and wired to the app report cache and a query source.
 */
package nl.talririx.services.reportsinarea;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.data.roads.HmpQueryFactory;

public final class SignalReportsServiceImpl
  extends SignalReportsService {

  private static SignalReportsServiceImpl instance;

  private Context appContext;

  private SignalReportsServiceImpl(Context context) {
    super();
    this.appContext = context;
  }

  public static SignalReportsServiceImpl getInstance(Context context) {
    if (instance == null) {
      // No view notifications while the instance is being wired up
      OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(null);
      // The application context keeps the shared instance from holding the caller's context; later
      // calls ignore their argument.
      instance = new SignalReportsServiceImpl(context.getApplicationContext());
      instance.init();
      // Puts back the notifier swapped out above once init has run.
      OnViewChangedNotifier.replaceNotifier(previousScope);
    }
    return instance;
  }

  private void init() {
    reportStore = AppReportCache.getInstance(appContext);
    reportSource = HmpQueryFactory.create(appContext);

    context = appContext;
  }
}
