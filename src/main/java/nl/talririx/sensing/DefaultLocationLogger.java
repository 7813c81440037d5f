/*
 * Lazily creates a single logger bound to the application context, gives it a context-backed
 * sender as its buffer, and loads its interval and enabled settings.
 */
package nl.talririx.sensing;

import android.content.Context;

import nl.talririx.managers.location.ContextFcdSender;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DefaultLocationLogger extends LocationLogger {
  private Context appContext;
  private static DefaultLocationLogger instance;

  private DefaultLocationLogger(Context context) {
    appContext = context;
  }

  public static DefaultLocationLogger getInstance(Context context) {
    if (instance == null) {
      // The current view-change notifier is set aside and replaced with null while the instance is
      // built, and the saved notifier is put back afterwards.
      OnViewChangedNotifier holder = OnViewChangedNotifier.replaceNotifier(null);
      instance = new DefaultLocationLogger(context.getApplicationContext());
      instance.buffer = new ContextFcdSender(instance.appContext);
      instance.context = instance.appContext;
      // Must follow the context assignment, because registerPreferences reads shared preferences
      // through that field.
      instance.registerPreferences();
      OnViewChangedNotifier.replaceNotifier(holder);
    }
    return instance;
  }

}
