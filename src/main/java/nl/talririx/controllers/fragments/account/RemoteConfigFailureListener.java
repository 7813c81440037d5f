package nl.talririx.controllers.fragments.account;

import c.e.b.l;

import com.google.android.gms.tasks.OnFailureListener;

final class RemoteConfigFailureListener implements OnFailureListener {

    /**
     * The banner is refreshed on this path as well as on success, so the screen gets a banner
     * whether or not the fetch worked.
     */
    @Override public final void onFailure(Exception exception) {
        l.b(exception, "it");
        this.config.b();
        // Without fetched values the default banner is shown
        AccountFragment.setShowBannerB(this.fragment, false);
        AccountFragment.refreshBanner(this.fragment);
    }

    RemoteConfigFailureListener(AccountFragment accountFragment, com.google.firebase.e.a_2 remoteConfig) {
        this.fragment = accountFragment;
        this.config = remoteConfig;
    }

    final AccountFragment fragment;
    final com.google.firebase.e.a_2 config;
}
