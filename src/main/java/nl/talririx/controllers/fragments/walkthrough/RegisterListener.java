/*
 * Handles the walkthrough register button: it logs the tap twice, clears the host
 * WalkthroughActivity's closeAppOnDestroy flag and opens RegisterActivity while the walkthrough
 * activity keeps running.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import nl.talririx.controllers.activities.register.RegisterActivity;
import nl.talririx.controllers.activities.walkthrough.WalkthroughActivity;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;

final class RegisterListener implements View.OnClickListener {
    final WalkthroughEndFragment fragment;

    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEvent("walkthrough - action - register button tapped");
        AnalyticsKt.logEventWithParams("walkthrough - action - button tapped",
                new AnalyticsParam("Button", "Register"));

        FragmentActivity activity = fragment.getActivity();
        // The flag is only touched when the host really is a WalkthroughActivity; otherwise the
        // registration screen still opens.
        WalkthroughActivity walkthroughActivity = activity instanceof WalkthroughActivity
                ? (WalkthroughActivity) activity : null;
        if (walkthroughActivity != null) {
            walkthroughActivity.closeAppOnDestroy = false;
        }

        // No finish() follows, so the walkthrough activity remains beneath RegisterActivity.
        fragment.startActivity(new Intent(fragment.getContext(), RegisterActivity.class));
    }

    RegisterListener(WalkthroughEndFragment fragment) {
        this.fragment = fragment;
    }
}
