/*
 * After a successful remote config fetch, activates the fetched values and takes the
 * showProBannerB flag from them to choose the banner variant, then redraws the banner.
 */
package nl.talririx.controllers.fragments.account;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

final class RemoteConfigSuccessListener<TResult> implements OnSuccessListener {

    @Override public final void onSuccess(Object result) {
        // Activation must come first, since getBoolean reads the active values, not the newly
        // fetched ones.
        this.config.activateFetched();
        AccountFragment.setShowBannerB(this.fragment, this.config.getBoolean("showProBannerB"));
        AccountFragment.refreshBanner(this.fragment);
    }

    RemoteConfigSuccessListener(AccountFragment accountFragment, FirebaseRemoteConfig remoteConfig) {
        this.fragment = accountFragment;
        this.config = remoteConfig;
    }

    final AccountFragment fragment;
    final FirebaseRemoteConfig config;
}
