package nl.talririx.controllers.fragments.walkthrough;

import android.widget.CompoundButton;

/**
 * Re-evaluates the next button whenever the first term is ticked or unticked.
 */
final class Term1CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final WalkthroughTermsFragment2 fragment;

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        WalkthroughTermsFragment2.refreshNextButton(this.fragment);
    }

    Term1CheckedChangeListener(final WalkthroughTermsFragment2 fragment) {
        super();
        this.fragment = fragment;
    }
}
