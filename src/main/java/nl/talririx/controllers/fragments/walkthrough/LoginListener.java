/*
 * Handles the walkthrough login button: it logs the tap twice, clears the host
 * WalkthroughActivity's closeAppOnDestroy flag and opens LoginActivity without finishing the
 * walkthrough.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import nl.talririx.controllers.activities.login.LoginActivity;
import nl.talririx.controllers.activities.walkthrough.WalkthroughActivity;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;

final class LoginListener implements View.OnClickListener {
    final WalkthroughEndFragment fragment;

    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEvent("walkthrough - action - login button tapped");
        AnalyticsKt.logEventWithParams("walkthrough - action - button tapped",
                new AnalyticsParam("Button", "Login"));

        FragmentActivity activity = fragment.getActivity();
        // With any other host, or none, the cast gives null and only the flag step is skipped.
        WalkthroughActivity walkthroughActivity = activity instanceof WalkthroughActivity
                ? (WalkthroughActivity) activity : null;
        if (walkthroughActivity != null) {
            walkthroughActivity.closeAppOnDestroy = false;
        }

        // No finish() follows, unlike the continue and skip paths, so the walkthrough activity
        // stays beneath LoginActivity.
        fragment.startActivity(new Intent(fragment.getContext(), LoginActivity.class));
    }

    LoginListener(WalkthroughEndFragment fragment) {
        this.fragment = fragment;
    }
}
