package nl.talririx.controllers.fragments.account;

import com.google.android.gms.tasks.OnSuccessListener;

final class RemoteConfigSuccessListener<TResult> implements OnSuccessListener {

    /**
     * After a successful fetch, the showProBannerB value decides which banner refreshBanner shows.
     */
    @Override public final void onSuccess(Object result) {
        this.config.b();
        AccountFragment.setShowBannerB(this.fragment, this.config.a("showProBannerB"));
        AccountFragment.refreshBanner(this.fragment);
    }

    RemoteConfigSuccessListener(AccountFragment accountFragment, com.google.firebase.e.a_2 remoteConfig) {
        this.fragment = accountFragment;
        this.config = remoteConfig;
    }

    final AccountFragment fragment;
    final com.google.firebase.e.a_2 config;
}
