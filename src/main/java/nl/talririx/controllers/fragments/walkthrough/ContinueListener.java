/*
 * Handles the walkthrough end screen's continue button: it logs a plain tap event and a generic
 * button-tap event tagged Continue, then leaves the walkthrough through
 * WalkthroughEndFragment.finishWalkthrough.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.view.View;

import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;

final class ContinueListener implements View.OnClickListener {
    final WalkthroughEndFragment fragment;

    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEvent("walkthrough - action - continue button tapped");
        AnalyticsKt.logEventWithParams("walkthrough - action - button tapped",
                new AnalyticsParam("Button", "Continue"));

        WalkthroughEndFragment.finishWalkthrough(fragment);
    }

    ContinueListener(WalkthroughEndFragment fragment) {
        this.fragment = fragment;
    }
}
