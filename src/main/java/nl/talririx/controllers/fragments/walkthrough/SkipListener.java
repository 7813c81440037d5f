/*
 * Handles the skip button by leaving the walkthrough through finishWalkthrough, without logging
 * any event, unlike the continue button.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.view.View;

final class SkipListener implements View.OnClickListener {
    final WalkthroughEndFragment fragment;

    @Override
    public final void onClick(View view) {
        WalkthroughEndFragment.finishWalkthrough(fragment);
    }

    SkipListener(WalkthroughEndFragment fragment) {
        this.fragment = fragment;
    }
}
