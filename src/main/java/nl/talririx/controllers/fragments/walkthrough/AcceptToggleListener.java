/*
 * Toggles the accept checkbox when the row around it is tapped.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.view.View;
import android.widget.CheckBox;

import nl.talririx.ViewIds;

/**
 * Lets a tap anywhere on the accept row tick the box; toggle() also fires AcceptCheckedListener.
 */
final class AcceptToggleListener implements View.OnClickListener {
    /**
     * Used only to reach the checkbox through the fragment's cached lookup at click time; the cast
     * needs that lookup to return a CheckBox.
     */
    final WalkthroughTermsFragment fragment;

    @Override
    public final void onClick(final View it) {
        ((CheckBox) this.fragment.findCachedViewById(ViewIds.acceptCheckBox)).toggle();
    }

    AcceptToggleListener(final WalkthroughTermsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
