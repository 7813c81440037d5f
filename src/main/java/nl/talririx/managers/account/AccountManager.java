/*
 * Lazily builds one shared account service bound to the application context, and loads the user
 * once on the first request.
 */
package nl.talririx.managers.account;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountManager extends PartnerAccountService {
  private static AccountManager instance;

  private AccountManager(Context context) {
    this.rootContext = context;
  }

  public final static AccountManager getInstance(Context context) {

    if (AccountManager.instance == null) {
      // The global notifier is detached while the instance is built and its user loaded, then
      // restored afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      AccountManager instance = new AccountManager(
          context.getApplicationContext());
      // Stored before loadUser, so a nested getInstance call during loading returns this instance
      // instead of building another.
      AccountManager.instance = instance;
      instance.context = instance.rootContext;
      instance.loadUser();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return AccountManager.instance;
  }

  private Context rootContext;
}
