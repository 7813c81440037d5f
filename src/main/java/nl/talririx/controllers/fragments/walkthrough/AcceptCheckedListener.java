/*
 * Dims or restores the walkthrough continue button each time the accept box changes state.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.widget.CompoundButton;
import android.widget.TextView;

import nl.talririx.ViewIds;

/**
 * Mirrors the 0.4 alpha set in onViewCreated: the continue button is fully opaque only while the
 * box is ticked. The click handler still checks the box itself.
 */
final class AcceptCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Held so the button can be looked up through the fragment's cache on every change rather than
     * kept in a field here.
     */
    final WalkthroughTermsFragment fragment;

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        TextView continueButton = (TextView) this.fragment.findCachedViewById(ViewIds.continueButton);
        // A null lookup, as when the fragment has no view, leaves the button alpha unchanged.
        if (continueButton != null) {
            continueButton.setAlpha(isChecked ? 1.0F : 0.4F);
        }
    }

    AcceptCheckedListener(final WalkthroughTermsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
