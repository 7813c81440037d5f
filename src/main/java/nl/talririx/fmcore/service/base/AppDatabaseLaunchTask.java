/*
 * Lazily builds the app's single DatabaseLaunchTask, wiring its database helpers, the Hmp lookup
 * and the sync manager to the application context. getInstance runs the setup once; later calls
 * return the same instance, whatever context they pass.
 */
package nl.talririx.fmcore.service.base;

import android.content.Context;

import nl.talririx.fmcore.data.offlinedb.AlertCodeDbImpl;
import nl.talririx.fmcore.data.offlinedb.HectometerDbImpl;
import nl.talririx.fmcore.data.offlinedb.SpeedcamDbImpl;
import nl.talririx.fmcore.data.offlinedb.WegenBeDbImpl;
import nl.talririx.fmcore.data.offlinedb.WegenNlDbImpl;
import nl.talririx.fmcore.hmp.HmpLookupInstance;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppDatabaseLaunchTask extends DatabaseLaunchTask {

  private static AppDatabaseLaunchTask instance;

  public static AppDatabaseLaunchTask getInstance(Context context) {
    if (instance == null) {
      // The previous notifier is kept here and restored once setup finishes.
      OnViewChangedNotifier holder = OnViewChangedNotifier.replaceNotifier(null);
      // Using the application context keeps the long-lived singleton from holding an Activity.
      AppDatabaseLaunchTask task = new AppDatabaseLaunchTask(context.getApplicationContext());
      instance = task;
      task.geoHashDao = SpeedcamDbImpl.create(task.appContext);
      task.zoneDao = HectometerDbImpl.create(task.appContext);
      task.recordDao = WegenNlDbImpl.create(task.appContext);
      task.clientDao = WegenBeDbImpl.create(task.appContext);
      task.sqliteHelper = AlertCodeDbImpl.create(task.appContext);
      task.fileCache = HmpLookupInstance.getInstance(task.appContext);
      task.context = task.appContext;
      // Must follow the context assignment, because initCacheManager reads context.
      task.initCacheManager();
      OnViewChangedNotifier.replaceNotifier(holder);
    }

    return instance;
  }

  private Context appContext;

  private AppDatabaseLaunchTask(Context context) {
    appContext = context;
  }
}
