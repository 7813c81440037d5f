/*
 * Lazily creates one process-wide WebserviceClient bound to the application context, so the
 * inherited get and post calls use a context that outlives any single screen.
 */
package nl.talririx.fmcore.network;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedWebserviceClient extends WebserviceClient {

    private Context applicationContext;
    private static SharedWebserviceClient instance = null;

    public static SharedWebserviceClient getInstance(Context context) {
        if (instance == null) {
            // The current view-change notifier is swapped out during construction and put back
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            instance = new SharedWebserviceClient(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * Must run after the constructor, because it copies the stored application context into the
     * inherited context field.
     */
    private void init() {
        this.context = this.applicationContext;
    }

    private SharedWebserviceClient(Context context) {
        this.applicationContext = context;
    }
}
