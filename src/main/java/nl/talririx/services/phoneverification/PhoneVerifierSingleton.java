/*
 * Provides one lazily created PhoneVerifier shared by all callers, wired to the application
 * context and the shared webservice client.
 */
package nl.talririx.services.phoneverification;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import nl.talririx.fmcore.network.SharedWebserviceClient;

public final class PhoneVerifierSingleton
  extends PhoneVerifier {

  private static PhoneVerifierSingleton instance;

  private Context appContext;

  private PhoneVerifierSingleton(Context context) {
    super();
    this.appContext = context;
  }

  public static PhoneVerifierSingleton getInstance(Context context) {
    if (instance == null) {
      // No view notifications while the instance is being wired up
      OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(null);
      // The application context keeps the shared instance from holding the caller's context; later
      // calls ignore their argument.
      instance = new PhoneVerifierSingleton(context.getApplicationContext());

      instance.dataStore = SharedWebserviceClient.getInstance(instance.appContext);
      instance.context = instance.appContext;

      // Restores the notifier replaced above once the fields are set.
      OnViewChangedNotifier.replaceNotifier(previousScope);
    }
    return instance;
  }
}
