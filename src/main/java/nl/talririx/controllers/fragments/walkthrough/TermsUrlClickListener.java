/*
 * Opens the terms of use page in whatever app handles ACTION_VIEW for it.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import be.landeto.touringmobilis.R;

/**
 * Opens the terms of use page in whatever app handles ACTION_VIEW for it.
 */
final class TermsUrlClickListener implements View.OnClickListener {
    final TouringWalkthroughTermsFragment fragment;

    @Override
    public final void onClick(final View it) {
        // As with the privacy link, ActivityNotFoundException from startActivity is not caught
        // here when no app handles the URL.
        this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.fragment.getString(R.string.url_touring_terms_of_use))));
    }

    TermsUrlClickListener(final TouringWalkthroughTermsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
