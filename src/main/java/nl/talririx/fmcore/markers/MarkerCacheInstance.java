/*
 * Lazily creates one shared MarkerCache that holds the application context, and copies that
 * context into the inherited context field used for localized descriptions. The view change
 * notifier is set to null during construction and restored afterwards.
 */
package nl.talririx.fmcore.markers;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class MarkerCacheInstance extends MarkerCache {
    private static MarkerCacheInstance instance;

    private Context appContext;

    private MarkerCacheInstance(Context context) {
        this.appContext = context;
    }

    public static MarkerCacheInstance getInstance(Context context) {
        if (instance == null) {

            OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(null);
            MarkerCacheInstance instance_ = new MarkerCacheInstance(context.getApplicationContext());
            instance = instance_;
            instance_.context = instance_.appContext;
            OnViewChangedNotifier.replaceNotifier(previousScope);

        }
        return instance;
    }
}
