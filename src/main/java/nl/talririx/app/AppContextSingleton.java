/*
 * Lazily creates one shared instance holding the application context, taken from whichever Context
 * the first caller of getInstance passes.
 */
package nl.talririx.app;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppContextSingleton extends AppBase {

    private static AppContextSingleton instance;
    private Context appContext;

    private AppContextSingleton(Context appContext) {
        super();
        this.appContext = appContext;
    }

    public static AppContextSingleton getInstance(Context c) {
        // Later calls ignore their argument and return the first instance.
        if(instance == null) {
            // Construction runs with the view-change notifier cleared, and the previous notifier
            // is put back right afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new AppContextSingleton(c.getApplicationContext());
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }
}
