/*
 * Click handler that calls WalkthroughTermsFragment.openDocument with the fragment given at
 * construction and true; it keeps no other state.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.view.View;

/**
 * Shows the privacy policy in the fragment's WebView.
 */
final class PrivacyLinkListener implements View.OnClickListener {
    final WalkthroughTermsFragment fragment;

    @Override
    public final void onClick(final View it) {
        WalkthroughTermsFragment.openDocument(this.fragment, true);
    }

    PrivacyLinkListener(final WalkthroughTermsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
