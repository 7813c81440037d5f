/*
 * Reacts to the acceptance checkbox changing by first calling the fragment's refreshState and then
 * re-evaluating the accept row, which is hidden when checked and shown when unchecked.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.widget.CompoundButton;

final class StartToggleListener implements CompoundButton.OnCheckedChangeListener {
    final WalkthroughStartFragment fragment;

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        this.fragment.refreshState();
        WalkthroughStartFragment.refreshAcceptRow(this.fragment);
    }

    StartToggleListener(final WalkthroughStartFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
