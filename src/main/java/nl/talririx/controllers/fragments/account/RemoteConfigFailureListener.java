/*
 * Handles a failed remote config fetch by turning off the B variant of the pro banner and
 * redrawing the banner; RemoteConfigSuccessListener is the matching success path.
 */
package nl.talririx.controllers.fragments.account;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

final class RemoteConfigFailureListener implements OnFailureListener {

    @Override public final void onFailure(Exception exception) {
        Intrinsics.checkParameterIsNotNull(exception, "it");
        // Previously fetched values are still activated before the banner flag is forced off.
        this.config.activateFetched();
        // Without fetched values the default banner is shown
        AccountFragment.setShowBannerB(this.fragment, false);
        AccountFragment.refreshBanner(this.fragment);
    }

    RemoteConfigFailureListener(AccountFragment accountFragment, FirebaseRemoteConfig remoteConfig) {
        this.fragment = accountFragment;
        this.config = remoteConfig;
    }

    final AccountFragment fragment;
    final FirebaseRemoteConfig config;
}
