package nl.talririx.services.navigation;

import com.valsaren.sdk.Sdk;

public final class SdkInitListener implements Sdk.StateChangeListener {
    final NavigationService service;
    SdkInitListener(NavigationService navigationService) {
        this.service = navigationService;
    }

    @Override
    public final void onStateChanged(Sdk.State state) {
        // Unregisters itself at the first INITIALIZED state, so the navigator is configured once per
        // registration.
        if (state == Sdk.State.INITIALIZED) {
            NavigationService.access$configureNavigator(this.service);
            Sdk.getInstance().removeStateChangeListener(this);
        }
    }
}
