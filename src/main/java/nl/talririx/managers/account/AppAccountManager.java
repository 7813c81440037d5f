/*
 * Lazily creates one process-wide account manager bound to the application context. It wires the
 * main account service and the partner service into the base-class fields that getActiveService
 * chooses between. init sets those fields right after construction and before the notifier is
 * restored.
 */
package nl.talririx.managers.account;

import android.content.Context;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppAccountManager extends AccountManagerBase {

    private static AppAccountManager instance;
    private Context appContext;

    private AppAccountManager(Context context) {
        this.appContext = context;
    }

    public static AppAccountManager getInstance(Context context) {
        if (instance == null) {
            // The view notifier is set to null around construction and then put back, leaving
            // it as the caller had it.
            OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            // The application context is stored, so the singleton does not hold on to an Activity.
            instance = new AppAccountManager(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previous);
        }
        return instance;
    }

    private void init() {
        this.service = CachedAccountService.getInstance(this.appContext);
        this.partnerService = AccountManager.getInstance(this.appContext);
        this.context = this.appContext;
    }
}
