package nl.talririx.services.launch;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppPreferenceLaunchTaskSingleton extends AppPreferenceLaunchTask {

    private Context appContext;

    private static AppPreferenceLaunchTaskSingleton instance;

    public static AppPreferenceLaunchTaskSingleton getInstance(Context context) {
        if (instance == null) {
            // The global notifier is cleared while the instance is built and then restored, so
            // other views keep the notifier they had.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new AppPreferenceLaunchTaskSingleton(context.getApplicationContext());
            // execute() reads the inherited context field, so it must point at the application
            // context before the task runs.
            instance.context = instance.appContext;
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private AppPreferenceLaunchTaskSingleton(Context context) {
        appContext = context;
    }
}
