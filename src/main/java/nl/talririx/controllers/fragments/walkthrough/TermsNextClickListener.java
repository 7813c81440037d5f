/*
 * Records acceptance of both terms and moves to the final walkthrough screen.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.view.View;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.util.AppPreferences;

/**
 * Attached only while both terms are ticked. Records the acceptance and moves on to the last
 * walkthrough screen.
 */
final class TermsNextClickListener implements View.OnClickListener {
    final TouringWalkthroughTermsFragment fragment;

    @Override
    public final void onClick(final View it) {
        AnalyticsKt.logEvent("walkthrough - privacy policy - accepted");
        // Uses the fragment's own Context, which getContext() returns as null once the fragment is
        // detached.
        AppPreferences.setBoolean(this.fragment.getContext(), AppPreferences.newPolicyAccepted, Boolean.TRUE);
        // The event and preference match AcceptContinueListener, so either terms screen leaves the
        // same accepted state behind.
        TouringWalkthroughTermsFragment.openFragment(this.fragment, new WalkthroughEndFragment());
    }

    TermsNextClickListener(final TouringWalkthroughTermsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
