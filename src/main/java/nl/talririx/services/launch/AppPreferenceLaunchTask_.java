/*
 * Lazily built singleton of AppPreferenceLaunchTask whose only added job is to fill the inherited
 * context field. getInstance_ creates it once from the application context and points context at
 * that same object. Every later caller gets it back, whatever context they pass.
 */
package nl.talririx.services.launch;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppPreferenceLaunchTask_ extends AppPreferenceLaunchTask {

    /**
     * Application context captured by the private constructor and then copied into the inherited
     * context field.
     */
    private Context appContext;

    private static AppPreferenceLaunchTask_ instance;

    public static AppPreferenceLaunchTask_ getInstance_(Context context) {
        if (instance == null) {
            // The global notifier is cleared while the instance is built and then restored, so
            // other views keep the notifier they had.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new AppPreferenceLaunchTask_(context.getApplicationContext());
            // execute() reads the inherited context field, so it must point at the application
            // context before the task runs.
            instance.context = instance.appContext;
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private AppPreferenceLaunchTask_(Context context) {
        appContext = context;
    }
}
