/*
 * Starts the SDK only when it receives true while the SDK is UNINITIALIZED; false values, or
 * values arriving in any other SDK state, do nothing.
 */
package nl.talririx.services.navigation;

import com.valsaren.sdk.Sdk;

import rx.functions.Action1;

final class PermissionGrantedHandler<T> implements Action1 {
    final NavigationService service;

    @Override
    public final void call(Object obj) {
        if (((Boolean) obj).booleanValue() && Sdk.State.UNINITIALIZED == Sdk.getInstance().getState()) {
            this.service.startSdk();
        }
    }

    PermissionGrantedHandler(NavigationService navigationService) {
        this.service = navigationService;
    }
}
