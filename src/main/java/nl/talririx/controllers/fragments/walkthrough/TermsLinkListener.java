/*
 * Shows the terms document in the fragment's WebView.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.view.View;

/**
 * Shows the terms in the fragment's WebView.
 */
final class TermsLinkListener implements View.OnClickListener {
    final WalkthroughTermsFragment fragment;

    @Override
    public final void onClick(final View it) {
        // The false argument is what picks this link's document inside openDocument.
        WalkthroughTermsFragment.openDocument(this.fragment, false);
    }

    TermsLinkListener(final WalkthroughTermsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
