/*
 * Moves the walkthrough forward on a tap by having the owning info fragment replace itself with a
 * new terms fragment.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    final WalkthroughInfoFragment fragment;

    @Override
    public final void onClick(final View it) {
        WalkthroughInfoFragment.openFragment(this.fragment, new WalkthroughTermsFragment());
    }

    NextClickListener(final WalkthroughInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
