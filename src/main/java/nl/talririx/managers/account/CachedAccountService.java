/*
 * Single shared AccountService bound to the application context. On first creation setUp copies
 * that context into the inherited field and loads any Parse user already signed in. The view
 * notifier is cleared during construction and then restored.
 */
package nl.talririx.managers.account;

import android.content.Context;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CachedAccountService extends AccountService {
    private Context appContext;
    private static CachedAccountService instance;

    private CachedAccountService(Context context) {
        this.appContext = context;
    }

    public static CachedAccountService getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            instance = new CachedAccountService(context.getApplicationContext());
            instance.setUp();
            OnViewChangedNotifier.replaceNotifier(previous);
        }

        return instance;
    }

    private void setUp() {
        this.context = this.appContext;
        refreshUser();
    }

}
