/*
 * Re-evaluates the next button whenever the second term is ticked or unticked.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.widget.CompoundButton;

/**
 * Re-evaluates the next button whenever the second term is ticked or unticked.
 */
final class Term2CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TouringWalkthroughTermsFragment fragment;

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        // Like the first term's listener, it reads neither argument; the button state comes only
        // from both boxes as they are now.
        TouringWalkthroughTermsFragment.refreshNextButton(this.fragment);
    }

    Term2CheckedChangeListener(final TouringWalkthroughTermsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
