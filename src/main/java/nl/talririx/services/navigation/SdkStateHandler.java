/*
 * Schedules an SdkDeinitTask on the service's main handler, 100 ms after any state change at which
 * the SDK reports INITIALIZED.
 */
package nl.talririx.services.navigation;

import com.valsaren.sdk.Sdk;

final class SdkStateHandler implements Sdk.StateChangeListener {
    final NavigationService service;

    @Override
    public final void onStateChanged(Sdk.State state) {
        // The SDK's current state is checked rather than the passed state, and this handler stays
        // registered after scheduling.
        Sdk sdk = Sdk.getInstance();
        // Shut the SDK down shortly after it reports being initialized
        if (sdk.getState() == Sdk.State.INITIALIZED) {
            NavigationService.access$getMainHandler(this.service).postDelayed(new SdkDeinitTask(Sdk.getInstance()), 100L);
        }
    }

    SdkStateHandler(NavigationService navigationService) {
        this.service = navigationService;
    }
}
